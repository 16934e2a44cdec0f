// Stand-in for the YL (ijkplayer-based) native player core (tv.draralio.media.player): decodes nothing, shows no picture, plays no sound.
package tv.draralio.media.player;

import tv.danmaku.ijk.media.player.ClockMediaPlayer;
import tv.draralio.media.player.misc.YlTrackInfo;

/**
 * The clock-driven player of {@link tv.danmaku.ijk.media.player.ClockMediaPlayer}, reporting to this package's
 * IMediaPlayer listeners.
 */
public class YlMediaPlayer extends ClockMediaPlayer implements IMediaPlayer {
    /** Overlay pixel format "RV32" (accepted like every option, with no effect). */
    public static final int SDL_FCC_RV32 = 0x32335652;

    private volatile OnPreparedListener onPreparedListener;
    private volatile OnCompletionListener onCompletionListener;
    private volatile OnSeekCompleteListener onSeekCompleteListener;
    private volatile OnInfoListener onInfoListener;
    private volatile OnVideoSizeChangedListener onVideoSizeChangedListener;

    public YlMediaPlayer() {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    /** Nothing is fetched, so there is no buffering to report. */
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    /** Nothing is fetched or decoded, so nothing fails after prepareAsync. */
    public void setOnErrorListener(OnErrorListener listener) {
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    /** One video track (type 1) of the video size and one audio track (type 2). */
    public YlTrackInfo[] getTrackInfo() {
        YlMediaMeta.IjkStreamMeta video = new YlMediaMeta.IjkStreamMeta();
        video.mWidth = VIDEO_WIDTH;
        video.mHeight = VIDEO_HEIGHT;
        return new YlTrackInfo[]{new YlTrackInfo(1, video), new YlTrackInfo(2, new YlMediaMeta.IjkStreamMeta())};
    }

    @Override
    protected void notifyPrepared() {
        OnPreparedListener listener = onPreparedListener;
        if (listener != null) listener.onPrepared(this);
    }

    @Override
    protected void notifyCompletion() {
        OnCompletionListener listener = onCompletionListener;
        if (listener != null) listener.onCompletion(this);
    }

    @Override
    protected void notifySeekComplete() {
        OnSeekCompleteListener listener = onSeekCompleteListener;
        if (listener != null) listener.onSeekComplete(this);
    }

    @Override
    protected void notifyInfo(int what, int extra) {
        OnInfoListener listener = onInfoListener;
        if (listener != null) listener.onInfo(this, what, extra);
    }

    @Override
    protected void notifyVideoSizeChanged(int width, int height) {
        OnVideoSizeChangedListener listener = onVideoSizeChangedListener;
        if (listener != null) listener.onVideoSizeChanged(this, width, height, 1, 1);
    }

    @Override
    protected void clearListeners() {
        onPreparedListener = null;
        onCompletionListener = null;
        onSeekCompleteListener = null;
        onInfoListener = null;
        onVideoSizeChangedListener = null;
    }
}
