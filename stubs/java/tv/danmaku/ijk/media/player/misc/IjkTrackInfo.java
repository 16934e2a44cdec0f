// Stand-in for the ijkplayer native player core (tv.danmaku.ijk.media.player): decodes nothing, shows no picture, plays no sound.
package tv.danmaku.ijk.media.player.misc;

import tv.danmaku.ijk.media.player.IjkMediaMeta;

/**
 * One track of the source: its type (1 video, 2 audio) and its stream metadata (read by the app
 * through reflection on mStreamMeta).
 */
public class IjkTrackInfo {
    private final int mTrackType;
    private final IjkMediaMeta.IjkStreamMeta mStreamMeta;

    public IjkTrackInfo(int trackType, IjkMediaMeta.IjkStreamMeta streamMeta) {
        mTrackType = trackType;
        mStreamMeta = streamMeta;
    }

    public int getTrackType() {
        return mTrackType;
    }
}
