// Stand-in for the Kuaishou ad SDK: no network, no real ads.
package com.kwad.sdk.api;

/**
 * Playback options of a reward video. The placeholder plays no sound, so they have no effect.
 */
public class KsVideoPlayConfig {

    private KsVideoPlayConfig() {
    }

    public static class Builder {

        public Builder videoSoundEnable(boolean enable) {
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
