// Stand-in for the Tencent GDT (YLH) ad SDK: no network, no real ads.
package com.qq.e.ads.rewardvideo;

/**
 * Server-side reward check options. With no server to tell, they have no effect.
 */
public class ServerSideVerificationOptions {

    private ServerSideVerificationOptions() {
    }

    public static class Builder {

        /**
         * Value dropped here; the SDK sends it with the reward check.
         */
        public Builder setCustomData(String customData) {
            return this;
        }

        public Builder setUserId(String userId) {
            return this;
        }

        public ServerSideVerificationOptions build() {
            return new ServerSideVerificationOptions();
        }
    }
}
