// Stand-in for the YL (ijkplayer-based) native player core (tv.draralio.media.player): decodes nothing, shows no picture, plays no sound.
package tv.draralio.media.player;

/**
 * Stream metadata.
 */
public class YlMediaMeta {

    /** One stream of the source; width and height are 0 for a non-video stream. */
    public static class IjkStreamMeta {
        public int mWidth;
        public int mHeight;
    }
}
