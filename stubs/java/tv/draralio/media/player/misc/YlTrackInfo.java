// Stand-in for the YL (ijkplayer-based) native player core (tv.draralio.media.player): decodes nothing, shows no picture, plays no sound.
package tv.draralio.media.player.misc;

import tv.draralio.media.player.YlMediaMeta;

/**
 * One track of the source: its type (1 video, 2 audio) and its stream metadata (read by the app
 * through reflection on mStreamMeta).
 */
public class YlTrackInfo {
    private final int mTrackType;
    private final YlMediaMeta.IjkStreamMeta mStreamMeta;

    public YlTrackInfo(int trackType, YlMediaMeta.IjkStreamMeta streamMeta) {
        mTrackType = trackType;
        mStreamMeta = streamMeta;
    }

    public int getTrackType() {
        return mTrackType;
    }
}
