// Stand-in for the ijkplayer native player core (tv.danmaku.ijk.media.player): decodes nothing, shows no picture, plays no sound.
package tv.danmaku.ijk.media.player;

/**
 * A player as its listeners see it.
 */
public interface IMediaPlayer {

    /**
     * Only the listener interfaces are here; ijkplayer's IMediaPlayer also declares playback calls
     * such as start and release.
     */
    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }
}
