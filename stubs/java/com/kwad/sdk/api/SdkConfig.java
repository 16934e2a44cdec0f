// Stand-in for the Kuaishou ad SDK: no network, no real ads.
package com.kwad.sdk.api;

/**
 * SDK start-up settings. Only the app id is used by the stand-in (init fails without one); the
 * other settings are accepted and have no effect.
 */
public class SdkConfig {
    final String appId;

    private SdkConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder customController(KsCustomController controller) {
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(appId);
        }
    }
}
