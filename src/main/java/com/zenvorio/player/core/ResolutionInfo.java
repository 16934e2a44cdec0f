/*
 * Read-only holder of one stream variant's width, height and playlist url. Its package-private
 * fields can only be filled from inside com.zenvorio.player.core.
 */
package com.zenvorio.player.core;

/**
 * One variant of an HLS master playlist: its size and the url of its media playlist.
 */
public class ResolutionInfo {
    int with;
    int height;
    String url;

    public int getWith() {
        return with;
    }

    public int getHeight() {
        return height;
    }

    public String getUrl() {
        return url;
    }
}
