// Stand-in for the Kuaishou ad SDK: no network, no real ads.
package com.kwad.sdk.api.model;

/**
 * Why a won-elsewhere ad was not shown (bidding loss report).
 */
public class AdExposureFailedReason {
    public int winEcpm;
    public int adnType;
    public String adnName;
}
