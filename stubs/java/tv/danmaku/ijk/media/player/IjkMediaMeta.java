// Stand-in for the ijkplayer native player core (tv.danmaku.ijk.media.player): decodes nothing, shows no picture, plays no sound.
package tv.danmaku.ijk.media.player;

/**
 * Stream metadata.
 */
public class IjkMediaMeta {

    /** One stream of the source; width and height are 0 for a non-video stream. */
    public static class IjkStreamMeta {
        /**
         * ijkplayer's IjkStreamMeta also holds codec, bitrate and rate fields.
         */
        public int mWidth;
        public int mHeight;
    }
}
