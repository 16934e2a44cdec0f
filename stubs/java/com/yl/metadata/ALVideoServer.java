// Stand-in for the YL video cache proxy (com.yl.metadata): no local server, nothing is cached.
package com.yl.metadata;

/**
 * The cache proxy. With no server running, getProxyUrl hands back the URL it is given, so the
 * player fetches the source itself.
 */
public class ALVideoServer {
    private static final ALVideoServer INSTANCE = new ALVideoServer();

    private ALVideoServer() {
    }

    public static ALVideoServer instance() {
        return INSTANCE;
    }

    public String getProxyUrl(String url, String key) {
        return url;
    }

    /** Cache limits and folder. Accepted; with nothing cached they have no effect. */
    public static class Builder {

        public Builder maxNum(int maxNum) {
            return this;
        }

        public Builder maxTime(long maxTimeMs) {
            return this;
        }

        public Builder maxSize(long maxBytes) {
            return this;
        }

        public Builder path(String path) {
            return this;
        }

        public ALVideoServer init() {
            return INSTANCE;
        }
    }
}
