// Stand-in for the ByteDance (CSJ) ad SDK: no network, no real ads.
package com.bytedance.sdk.openadsdk;

/**
 * Bidding result reports for an ad. The app passes float prices, so the parameters are double.
 */
public interface TTClientBidding {

    void win(double price);

    void loss(double price, String reason, String winBidder);
}
