// Stand-in for the Baidu Mobads SDK: no network, no real ads.
package com.baidu.mobads.sdk.api;

/**
 * Request extras (bidding pass-through and splash options). Accepted; with no network nothing is
 * sent, so they have no effect.
 */
public class RequestParameters {

    private RequestParameters() {
    }

    public static class Builder {

        public Builder addCustExt(String key, String value) {
            return this;
        }

        public Builder addExtra(String key, String value) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
