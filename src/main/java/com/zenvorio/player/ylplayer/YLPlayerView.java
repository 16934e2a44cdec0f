/*
 * Hosts a swappable media player core inside this layout and renders its video on a TextureView
 * child. The constructor picks the core from configuration, or by probing which library classes
 * load. All instances share one static handler, and core calls are queued on it, each tagged with
 * its view so reset and release cancel only their own. Callers set a data source, prepare, then
 * start. Core events come back through the OnInnerPlayerCallBack methods, which drive setState,
 * and setState passes state changes to the listener and player UI on the main thread. Alongside
 * playback it keeps PlayData statistics: prepare time, network speed, play time, stalls found by a
 * 200 ms progress tick, loop counts and the displayed video size.
 */
package com.zenvorio.player.ylplayer;

import static android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START;
import static com.zenvorio.player.ylplayer.PlayerState.COMPLETE;
import static com.zenvorio.player.ylplayer.PlayerState.ERROR;
import static com.zenvorio.player.ylplayer.PlayerState.PAUSE;
import static com.zenvorio.player.ylplayer.PlayerState.PREPARING;
import static com.zenvorio.player.ylplayer.PlayerState.RESET;
import static com.zenvorio.player.ylplayer.PlayerState.RESUME;
import static com.zenvorio.player.ylplayer.PlayerState.START;
import static com.zenvorio.player.ylplayer.PlayerState.STOP;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.LLog;
import com.lrz.coroutine.handler.CoroutineLRZContext;
import com.lrz.coroutine.handler.HandlerLRZThread;
import com.lrz.coroutine.handler.IHandlerThread;
import com.lrz.coroutine.handler.MainHandlerThread;
import com.zenvorio.common.Util;
import com.zenvorio.player.core.PlayData;
import com.zenvorio.player.ylplayer.ui.IYLPlayerUI;
import com.zenvorio.player.ylplayer.ui.RoundFrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

/**
 * Acts both as the TextureView's surface listener and as the core's callback sink, turning core
 * events into PlayerState changes, PlayData statistics and OnPlayerViewCallBack calls.
 */
public class YLPlayerView extends RoundFrameLayout implements TextureView.SurfaceTextureListener, OnInnerPlayerCallBack {
    //0=ijk ,1=exoplayer 2=ylplayer 3=systemplayer
    public static int mediaCoreType = -1;
    /**
     * Shared by every instance and assigned only once, under double-checked locking on the class.
     * All views therefore queue core calls on the same thread, chosen by the core type detected
     * for the first view.
     */
    private static volatile IHandlerThread handler;
    /**
     * Playback commands (prepare, start, pause, seek, stop, release) reach it through
     * postMessageInner on the handler thread. Getters and setSurface in onSurfaceTextureAvailable
     * call it directly on the calling thread.
     */
    private volatile IYLMediaPlayer mediaPlayer;
    /**
     * state is written only through setState. lastState holds the previous value and is passed to
     * listeners with each change.
     */
    private volatile PlayerState state = PlayerState.RESET, lastState = PlayerState.RESET;
    /**
     * When true, onPrepared calls start() itself. prepare() and pause() clear it; start() and
     * prepareAndPlay() set it.
     */
    private volatile boolean autoPlay = false;
    /**
     * Kept across TextureView detach because onSurfaceTextureDestroyed returns false. The same
     * texture can then be reattached, and prepareVideo can build a fresh Surface from it.
     */
    private volatile SurfaceTexture surfaceTexture;
    /**
     * True between onSurfaceTextureAvailable and onSurfaceTextureDestroyed. start() waits briefly
     * on it, and hideTexture only changes visibility while it holds.
     */
    private boolean isTextureAvailable = false;
    private volatile Surface surface;
    private volatile PlayData data;
    private OnPlayerViewCallBack callback;
    /**
     * Width-to-height ratio the view forces on itself in onMeasure. Zero or negative (initView
     * sets -1) leaves the measured size unchanged.
     */
    private volatile float style;
    /**
     * Set when the core reports MEDIA_INFO_VIDEO_RENDERING_START and cleared at each prepare.
     */
    private volatile boolean hasFirstFrame = false;
    private boolean isPrepareAction = false;
    /**
     * seek数量
     */
    private volatile int seekFlag = 0;
    /**
     * The video renderer child. resetSize scales it about the view center to fit or fill the
     * video's aspect.
     */
    private TextureView textureView;
    /**
     * Uptime of the first start() attempt while waiting for the texture. Zero means no wait is in
     * progress.
     */
    private long startTime = 0;
    /**
     * Set on the handler thread when a seek is issued. It lets the stall detector flag a stall on
     * the first frozen tick and count it in seek_count.
     */
    private volatile boolean hasSeek = false;
    /**
     * Core position seen by the previous progress tick, compared with the next one to spot a stall
     * or a loop restart.
     */
    private long lastPosition = 0;
    /**
     * 是否卡顿
     */
    private boolean isStuck = false;
    /**
     * 卡顿次数
     */
    private byte stuckNum = 0;
    /**
     * Uptime when the current stall began. When the stall ends, its length is added to seek_tm and
     * reBufferTm.
     */
    private long stuckTime = 0;
    /**
     * Progress tick run on the view's main-thread queue every 200 ms while playing. It reports
     * progress, detects stalls from a position that stops moving, and detects loop restarts from a
     * position that jumps back near zero.
     */
    private final Runnable timeTask = new Runnable() {
        @Override
        public void run() {
            // Progress is sent on every run, including the last one, before the state check
            // decides whether to continue.
            onProgress(getCurrentPosition(), getDuration());
            // The loop ends by itself: once setState leaves START or RESUME, the task is not
            // posted again.
            if ((mediaPlayer != null) && (state == PlayerState.START || state == PlayerState.RESUME)) {
                postDelayed(timeTask, 200);
                long presentPos = mediaPlayer.getCurrentPosition();
                // Stall checks apply only past 500 ms. A position at or below 500 ms is checked
                // for a loop restart instead.
                if (presentPos > 500) {
                    if (presentPos == lastPosition) {
                        if (!isStuck) {
                            // At 200 ms ticks with no seek, the first unchanged tick only sets
                            // stuckNum to 1, and a second unchanged tick in a row marks a stall
                            // (about 400 ms frozen). With hasSeek set, the first unchanged tick
                            // already marks it.
                            if (stuckNum == 0 && !hasSeek) {
                                stuckNum++;
                            } else {
                                isStuck = true;
                                stuckNum = 0;
                                if (hasSeek) {
                                    getPlayData().seek_count++;
                                }

                                stuckTime = SystemClock.uptimeMillis();
                                // reBufferCount is only counted when a callback is set, so this
                                // statistic depends on having a listener.
                                if (callback != null) {
                                    getPlayData().reBufferCount++;
                                    callback.onStuckChanged(YLPlayerView.this, true);
                                }
                            }

                        }
                    } else {
                        // Any movement resets the one-tick grace count.
                        stuckNum = 0;
                        if (isStuck) {
                            isStuck = false;
                            // The stall length always goes into seek_tm, but into reBufferTm only
                            // when a callback is set, matching how reBufferCount was counted.
                            long reBufferTime = SystemClock.uptimeMillis() - stuckTime;
                            getPlayData().seek_tm += reBufferTime;
                            if (callback != null) {
                                getPlayData().reBufferTm += reBufferTime;
                                callback.onStuckChanged(YLPlayerView.this, false);
                            }
                        }
                    }
                } else {
                    // Loop restart test: the position fell to 500 ms or less, the previous tick
                    // was within 500 ms of the end, and no counted seek finished in the last 500
                    // ms. Example: duration 10000, lastPosition 9800, now 120 gives one loop.
                    if (SystemClock.uptimeMillis() - lastCompleteTime > 500 && getDuration() - lastPosition < 500) {
                        if (mediaPlayer != null
                                && mediaPlayer.isLoop()) {
                            // Only a looping core counts: pos restarts at 0 and rn, which
                            // prepareVideo sets to 1, goes up by one.
                            getPlayData().pos = 0;
                            if (callback != null) {
                                callback.onLoopPlayComplete(YLPlayerView.this);
                            }
                            getPlayData().rn++;
                        }
                    }

                }
                // Stored on every run that keeps ticking, whichever branch ran.
                lastPosition = presentPos;
            }
        }
    };
    /**
     * Network bytes received and uptime at prepare time. These are the baseline for net_speed in
     * onPrepared and in setState.
     */
    private long prepareByte;
    private long prepareTime;

    public YLPlayerView(Context context) {
        super(context);
        initView();
    }

    public YLPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public YLPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public YLPlayerView(Context context, IYLMediaPlayer mediaPlayer) {
        super(context);
        this.mediaPlayer = mediaPlayer;
        initView();
    }

    /**
     * Builds the TextureView child, then picks a core. It first tries the configured model,
     * checking its class with Class.forName so a missing library throws and is logged. If
     * mediaCoreType is still -1, it probes YL, IJK and EXO classes in turn and falls back to
     * SYSTEM. It then creates the core if none exists yet, registers this view for its callbacks
     * and sets up the shared handler.
     */
    private void initView() {
        textureView = new TextureView(getContext());
        // Not opaque: before (or without) a first frame the texture holds nothing, and an opaque one
        // would wipe the black behind the video instead of letting it show.
        textureView.setOpaque(false);
        addView(textureView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // -1 disables the forced aspect ratio in onMeasure.
        setStyle(-1);

        textureView.setSurfaceTextureListener(this);
        try {
            switch (YLPlayerConfig.config().getMediaModel()) {
                case YLPlayerConfig.MEDIA_MODEL_IJK:
                    Class.forName("tv.danmaku.ijk.media.player.IjkMediaPlayer");
                    mediaPlayer = new IJKMediaPlayer();
                    mediaCoreType = YLPlayerConfig.MEDIA_MODEL_IJK;
                    getPlayData().playerSoftWareName = "ijkplayer";
                    getPlayData().playerSoftWareVersion = "";
                    break;
                case YLPlayerConfig.MEDIA_MODEL_EXO:
                    Class.forName("com.google.android.exoplayer2.SimpleExoPlayer");
                    mediaPlayer = new ExoMediaPlayer();
                    mediaCoreType = YLPlayerConfig.MEDIA_MODEL_EXO;
                    getPlayData().playerSoftWareName = "exoplayer";
                    getPlayData().playerSoftWareVersion = Build.VERSION.SDK_INT + "";
                    break;
                case YLPlayerConfig.MEDIA_MODEL_YL:
                    Class.forName("tv.draralio.media.player.YlMediaPlayer");
                    mediaPlayer = YLMediaPlayer.createInstance();
                    mediaCoreType = YLPlayerConfig.MEDIA_MODEL_YL;
                    getPlayData().playerSoftWareName = "ylplayer";
                    getPlayData().playerSoftWareVersion = "qc";
                    break;
                case YLPlayerConfig.MEDIA_MODEL_SYSTEM:
                    getPlayData().playerSoftWareName = "systemplayer";
                    getPlayData().playerSoftWareVersion = Build.VERSION.SDK_INT + "";
                    mediaPlayer = new SystemMediaPlayer();
                    mediaCoreType = YLPlayerConfig.MEDIA_MODEL_SYSTEM;
                    break;
            }
        } catch (final Exception e) {
            LLog.e("YL_PLAYER", "this media model not fount, model:" + YLPlayerConfig.config().getMediaModel(), e);
        }

        // Reached when nothing matched now or in an earlier instance, since mediaCoreType is
        // static. The SYSTEM fallback needs no extra library class.
        if (mediaCoreType == -1) {
            try {
                Class.forName("tv.draralio.media.player.YlMediaPlayer");
                mediaCoreType = YLPlayerConfig.MEDIA_MODEL_YL;
            } catch (final Exception e) {
                LLog.e("YL_PLAYER", "YlMediaPlayer not fount");

                try {
                    Class.forName("tv.danmaku.ijk.media.player.IjkMediaPlayer");
                    mediaCoreType = YLPlayerConfig.MEDIA_MODEL_IJK;
                } catch (final Throwable e1) {
                    LLog.e("YL_PLAYER", "ijkplayer not fount", e1);
                    try {
                        Class.forName("com.google.android.exoplayer2.SimpleExoPlayer");
                        mediaCoreType = YLPlayerConfig.MEDIA_MODEL_EXO;
                    } catch (final Throwable e2) {
                        mediaCoreType = YLPlayerConfig.MEDIA_MODEL_SYSTEM;
                        LLog.e("YL_PLAYER", "exoplayer not fount", e2);
                    }

                }
            }
        }

        // Covers the fallback path, where a type was just detected but no core was built for it.
        if (mediaPlayer == null) {
            mediaPlayer = createMedia();
        }

        if (mediaPlayer != null) {
            // The core reports prepare, error, seek, size and info events back through this view's
            // OnInnerPlayerCallBack methods.
            mediaPlayer.setPlayerCallback(this);
        }


        // Whichever view gets here first fixes the thread type: an EXO core runs on the main
        // thread, any other core on one background thread.
        if (handler == null) {
            synchronized (YLPlayerView.class) {
                if (handler == null) {
                    if (mediaCoreType == YLPlayerConfig.MEDIA_MODEL_EXO) {
                        handler = new MainHandlerThread();
                    } else {
                        //exoplayer 以外的内核都用独立线程
                        handler = new HandlerLRZThread("player_thread", true, Dispatcher.IO);
                    }
                }
            }
        }


    }

    public IYLMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setPrepareAction(boolean prepareAction) {
        isPrepareAction = prepareAction;
    }

    public boolean isPrepareAction() {
        return isPrepareAction;
    }

    /**
     * Builds a core for mediaCoreType. On an exception or a null result, it advances mediaCoreType
     * by one and recurses. Any value outside the three named models lands on the system core
     * through the default branch.
     */
    private IYLMediaPlayer createMedia() {
        IYLMediaPlayer mediaPlayer = null;
        try {
            switch (mediaCoreType) {
                case YLPlayerConfig.MEDIA_MODEL_IJK:
                    mediaPlayer = new IJKMediaPlayer();
                    getPlayData().playerSoftWareName = "ijkplayer";
                    getPlayData().playerSoftWareVersion = "";
                    break;
                case YLPlayerConfig.MEDIA_MODEL_EXO:
                    mediaPlayer = new ExoMediaPlayer();
                    getPlayData().playerSoftWareName = "exoplayer";
                    getPlayData().playerSoftWareVersion = Build.VERSION.SDK;
                    break;
                case YLPlayerConfig.MEDIA_MODEL_YL:
                    mediaPlayer = YLMediaPlayer.createInstance();
                    getPlayData().playerSoftWareName = "ylplayer";
                    getPlayData().playerSoftWareVersion = "qc";
                    break;
                default:
                    getPlayData().playerSoftWareName = "systemplayer";
                    getPlayData().playerSoftWareVersion = Build.VERSION.SDK;
                    mediaPlayer = new SystemMediaPlayer();
                    break;
            }
        } catch (final Exception e) {
            LLog.e("YL_PLAYER", "player create error!", e);
        }

        if (mediaPlayer == null) {
            mediaCoreType += 1;
            mediaPlayer = createMedia();
        }

        return mediaPlayer;
    }

    /**
     * Forwards the size cap to the core on the handler thread.
     */
    public void setMaxSize(final int with, final int height) {
        postMessageInner(() -> {
            mediaPlayer.setMaxSize(with, height);
        }, 0);
    }

    /**
     * Lets the parent measure first. When style is positive, it trims one side so width over
     * height equals style, capped at the screen size. Example: 1080 x 1920 with style 16/9 gives
     * 1920 >= 1080 / 1.78 = 607.5, so the size becomes 1080 x 607.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (style > 0) {
            int widthSpecSize = getMeasuredWidth();
            int heightSpecSize = getMeasuredHeight();

            if (heightSpecSize >= widthSpecSize / style) {
                setMeasuredDimension(Math.min(widthSpecSize, Util.Size.getScreenWidth()), Math.min((int) (widthSpecSize / style), Util.Size.getScreenHeight()));
            } else {
                setMeasuredDimension(Math.min((int) (heightSpecSize * style), Util.Size.getScreenWidth()), Math.min(heightSpecSize, Util.Size.getScreenHeight()));
            }
        }
        // super measured the children against the old size, so each child is measured again.
        // MATCH_PARENT sides get an EXACTLY spec of the new size minus padding and margins (never
        // below 0); other sides use the usual child spec. Each child's params must be
        // MarginLayoutParams for the cast.
        final int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            final View child = getChildAt(i);
            final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            final int childWidthMeasureSpec;
            if (lp.width == LayoutParams.MATCH_PARENT) {
                final int childWidthSize = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin);
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
            } else {
                childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            }

            final int childHeightMeasureSpec;
            if (lp.height == LayoutParams.MATCH_PARENT) {
                final int childHeightSize = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin);
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);
            } else {
                childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height);
            }

            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
    }

    /**
     * Triggers a relayout only when the value actually changes.
     */
    public void setStyle(float style) {
        if (style != this.style) {
            this.style = style;
            requestLayout();
        }
    }

    public float getStyle() {
        return style;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public PlayerState getState() {
        return state;
    }

    /**
     * Created on first use and then reused. reset() and release() clear its fields rather than
     * replacing the object.
     */
    public PlayData getPlayData() {
        if (data == null) {
            data = new PlayData();
        }
        return data;
    }

    /**
     * Clears autoPlay so a prepare in flight does not start playback by itself. It acts only from
     * PREPARING through RESUME. In PREPARING or PREPARED the state is left alone, but the core is
     * still told to pause.
     */
    public void pause() {
        autoPlay = false;
        if (state.value <= RESUME.value && state.value >= PREPARING.value) {
            if (state != PREPARING && state != PlayerState.PREPARED) {
                setState(PlayerState.PAUSE);
            }

            postMessageInner(() -> {
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                    // timeTask also stops posting itself once the state is PAUSE.
                    handler.getThreadHandler().removeCallbacks(timeTask);
                }
            }, 0);
        }
    }

    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * seek start
     */
    public void onSeekStart() {
        seekFlag++;
        getPlayData().pos = getCurrentPosition();
        if (callback != null) {
            callback.onSeekStart(this);
        }
    }

    /**
     * Uptime of the last counted seek completion. timeTask skips loop detection for 500 ms after
     * it.
     */
    private volatile long lastCompleteTime = 0;

    /**
     * Clamps the target into [300, duration - 300] before queuing it. Example: duration 60000 and
     * time 70000 give 59700; time 100 gives 300. Before prepare, getDuration() is 0, so any target
     * becomes 300.
     */
    public void seekTo(long time) {
        if (time >= getDuration()) {
            time = getDuration() - 300;
        }
        if (time < 300) {
            time = 300;
        }
        final long seekTime = time;
        getPlayData().pos = getCurrentPosition();
        postMessageInner(() -> {
            if (mediaPlayer != null) {
                hasSeek = true;
                mediaPlayer.seekTo(seekTime);
            }
        }, 0);
    }

    /**
     * Only queues the path. prepare() or prepareAndPlay() must follow for playback to begin.
     */
    public void setDataSource(final String path) {
        postMessageInner(() -> {
            if (mediaPlayer != null) {
                mediaPlayer.setDataSource(path);
            }
        }, 0);
    }

    /**
     * Same as the single-argument version, passing the map to the core along with the path.
     */
    public void setDataSource(final String path, final Map<String, String> map) {
        postMessageInner(() -> {
            if (mediaPlayer != null) {
                mediaPlayer.setDataSource(path, map);
            }
        }, 0);
    }

    /**
     * Keeps the screen on and requests transient audio focus with no listener, then waits up to 30
     * ms, retrying every 1 ms, for the texture. autoPlay is set first, so a call made before
     * PREPARED still takes effect when onPrepared calls start() again. Outside PREPARED up to STOP
     * it stops here. Otherwise PAUSE becomes RESUME and any other state becomes START.
     */
    public void start() {
        post(() -> setKeepScreenOn(true));
        autoPlay = true;
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }


        if (startTime == 0) {
            startTime = SystemClock.uptimeMillis();
        }

        if (!isTextureAvailable() && (SystemClock.uptimeMillis() - startTime) < 30) { //等待 surface 可用，最多 30ms
            postDelayed(this::start, 1);
            return;
        }

        // Reset so the next call starts a fresh 30 ms window.
        startTime = 0;
        if (state.value < PlayerState.PREPARED.value || state.value >= PlayerState.STOP.value) {
            return;
        }

        if (state == PlayerState.PAUSE) {
            setState(PlayerState.RESUME);
        } else {
            setState(PlayerState.START);

        }


        // On the handler thread, the core starts, the stall baseline is taken and the progress
        // tick restarts. Removing the tick first keeps a single chain running.
        postMessageInner(() -> {
            if (mediaPlayer != null) {
                mediaPlayer.start();


                lastPosition = getCurrentPosition();
                removeCallbacks(timeTask);
                postDelayed(timeTask, 200);
            }
        }, 0);
    }

    /**
     * Tags each message with this view as obj. reset() and release() can then drop only this
     * view's pending tasks from the shared handler with removeCallbacksAndMessages(this).
     */
    private void postMessageInner(Runnable task, long time) {
        Message message = Message.obtain(handler.getThreadHandler(), task);
        message.obj = this;
        handler.getThreadHandler().sendMessageDelayed(message, time);
    }

    /**
     * Uptime when the current play stretch began, or zero when none is open. setState adds each
     * finished stretch to playTm.
     */
    private long playStartTime = 0;

    /**
     * The only place that changes state; setting the same state again is ignored. It updates
     * PlayData statistics, screen-on, any open stall and play time, then notifies
     * onPlayerStateChanged and the player UI on the main thread.
     */
    private void setState(final PlayerState state) {
        if (state != this.state) {
            lastState = this.state;
            this.state = state;

            // Leaving PREPARING records how preparation ended in buffer, using a separate code for
            // error, prepared and stop.
            if (lastState == PREPARING) {
                if (state == PlayerState.ERROR) {
                    getPlayData().buffer = 1;
                } else if (state == PlayerState.PREPARED) {
                    getPlayData().buffer = 0;
                } else if (state == PlayerState.STOP) {
                    getPlayData().buffer = 2;
                    // Stopping during prepare still stamps preparedTime. If prepareTime is 0, it
                    // is set 1 ms earlier, so their difference is 1 ms rather than the whole
                    // uptime.
                    getPlayData().preparedTime = SystemClock.uptimeMillis();
                    if (getPlayData().prepareTime == 0) {
                        getPlayData().prepareTime = getPlayData().preparedTime - 1;
                    }
                    // Average download rate in KB/s since prepare. Example: 2,048,000 bytes over
                    // 2000 ms gives 2000 KB / 2 s = 1000.
                    getPlayData().net_speed =
                            ((Util.Network.getNowRxBytes() - prepareByte) / 1024f
                                    / ((SystemClock.uptimeMillis() - prepareTime) / 1000f));


                }
            }
            // 统计

            if ((state == START) || (state == RESUME)) {
                // START or RESUME opens a play stretch, and a later state at PAUSE's value or
                // above closes it into playTm. Example: resumed at 10000 and paused at 13500 adds
                // 3500 ms.
                playStartTime = SystemClock.uptimeMillis();
            } else if (state.value >= PAUSE.value && playStartTime != 0) {
                getPlayData().playTm += SystemClock.uptimeMillis() - playStartTime;
                playStartTime = 0;
            }
            // start() keeps the screen on; pausing, completing, stopping, an error or release let it
            // go off again.
            if (state == PAUSE || state.value >= COMPLETE.value) {
                post(() -> setKeepScreenOn(false));
            }

            // A stall still open when playback leaves START/RESUME is closed here, because
            // timeTask stops running and would not close it.
            if (isStuck && (state != START && state != RESUME)) {
                isStuck = false;
                if (callback != null) {
                    long tm = SystemClock.uptimeMillis() - stuckTime;
                    getPlayData().reBufferTm += tm;
                    getPlayData().seek_tm += tm;
                    callback.onStuckChanged(YLPlayerView.this, false);
                }
            }


            // Copied to a local because the field may change again before the main-thread task
            // runs.
            final PlayerState lastState = this.lastState;

            CoroutineLRZContext.Execute(Dispatcher.MAIN, () -> {
                if (onPlayerStateChanged != null) {
                    onPlayerStateChanged.onStateChanged(YLPlayerView.this, lastState, state);
                }
                if (getPlayerUI() != null) {
                    getPlayerUI().onPlayStateChange(getPlayData(), lastState, state);
                }
            });

        }
    }

    /**
     * Reads the core directly on the calling thread, not through the handler.
     */
    public int[] getVideoSize() {
        return mediaPlayer.getVideoSize();
    }

    public ArrayList<int[]> getAllSize() {
        return mediaPlayer.getAllSize();
    }

    /**
     * Prepares without starting; prepareAndPlay is the variant that starts.
     */
    public void prepare() {
        autoPlay = false;
        prepareVideo();
    }

    /**
     * Stops any active session, resets first-frame and rn, takes the net_speed baseline and enters
     * PREPARING. Then, on the handler thread, it gives the core a new Surface on the kept
     * SurfaceTexture and calls prepare. The Surface is replaced only if one exists; otherwise the
     * core gets it later in onSurfaceTextureAvailable.
     */
    private void prepareVideo() {
        if (state.value > PlayerState.RESET.value && state.value < STOP.value) {
            setState(STOP);
        }

        hasFirstFrame = false;
        getPlayData().rn = 1;

        prepareByte = Util.Network.getNowRxBytes();
        prepareTime = SystemClock.uptimeMillis();
        getPlayData().prepareTime = prepareTime;
        setState(PREPARING);
        postMessageInner(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    if (surface != null) {
                        surface.release();
                        surface = new Surface(surfaceTexture);
                        mediaPlayer.setSurface(surface);
                    }
                    mediaPlayer.prepare();
                }
            }
        }, 0);
    }

    public void prepareAndPlay() {
        autoPlay = true;
        prepareVideo();
    }

    /**
     * The state changes at once; the core stops later on the handler thread.
     */
    public void stop() {
        setState(STOP);
        postMessageInner(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    removeCallbacks(timeTask);
                    mediaPlayer.stop();
                }
            }
        }, 0);

    }

    /**
     * Order matters. Pending tasks for this view are dropped first so none run after the core is
     * released. The state then passes through STOP (when active) to RELEASE for statistics and
     * listeners. Surface and SurfaceTexture are freed, and finally ReleaseTask is queued with the
     * current core.
     */
    public void release() {
        handler.getThreadHandler().removeCallbacksAndMessages(this);


        if (state.value < PlayerState.COMPLETE.value && state.value > PlayerState.RESET.value) {
            setState(STOP);
        }
        setState(PlayerState.RELEASE);

        if (surface != null) {
            surface.release();
        }

        if (surfaceTexture != null) {
            surfaceTexture.release();
        }

        postMessageInner(new ReleaseTask(mediaPlayer), 0);

        CoroutineLRZContext.Execute(Dispatcher.MAIN, () -> {
            if (data != null) {
                data.reset();
            }
        });
    }

    /**
     * Returns 0 unless the state is after PREPARING and before STOP.
     */
    public long getCurrentPosition() {
        if (mediaPlayer != null && state.value > PREPARING.value && state.value < STOP.value) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Same guard as getCurrentPosition, so seekTo and timeTask see 0 before prepare completes.
     */
    public long getDuration() {
        if (mediaPlayer != null && state.value > PREPARING.value && state.value < STOP.value) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    /**
     * Last volume sent. onPrepared sends it again to the newly prepared core.
     */
    private float leftVolume = 1, rightVolume = 1;

    /**
     * Skips identical values. It reports mute to the UI on the main thread, where mute means both
     * channels are 0.
     */
    public void setVolume(final float leftVolume, final float rightVolume) {
        if (this.leftVolume == leftVolume && this.rightVolume == rightVolume) {
            return;
        }
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
        postMessageInner(() -> {
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(leftVolume, rightVolume);
                post(() -> {
                    IYLPlayerUI playerUI = getPlayerUI();
                    if (playerUI != null) {
                        playerUI.onMuteChange((leftVolume == 0 && rightVolume == 0));
                    }
                });
            }
        }, 0);
    }

    /**
     * Queued only when a core exists at call time.
     */
    public void setLooping(final boolean isLooping) {
        if (mediaPlayer != null) {
            postMessageInner(new Runnable() {
                @Override
                public void run() {
                    mediaPlayer.setLooping(isLooping);
                }
            }, 0);
        }

    }

    public void setSpeed(final float speed) {
        postMessageInner(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    mediaPlayer.setSpeed(speed);
                }
            }
        }, 0);
    }

    public void setPlayerCallback(OnPlayerViewCallBack callback) {
        this.callback = callback;
    }

    public void setOnPlayerStateChanged(OnPlayerStateChanged onPlayerStateChanged) {
        this.onPlayerStateChanged = onPlayerStateChanged;
    }

    private OnPlayerStateChanged onPlayerStateChanged;

    /**
     * Drops this view's pending tasks, returns to RESET and clears statistics, then resets the
     * core on the handler thread.
     */
    public void reset() {
        handler.getThreadHandler().removeCallbacksAndMessages(this);
        setState(RESET);
        getPlayData().reset();
        postMessageInner(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                }
            }
        }, 0);
    }

    /**
     * Reapplies the last video size and model, because a new view size changes the scale factors.
     * It also records the view size.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        resetSize(videoWith, videoHeight, lastModel);
        getPlayData().viewWith = getWidth();
        getPlayData().viewHeight = getHeight();

    }

    /**
     * The first call stores the SurfaceTexture and hands a Surface to the core. A later call
     * follows a detach in which the texture was kept. The old texture is put back into the
     * TextureView so the core's Surface stays valid, and a pending hide is reapplied. Below Jelly
     * Bean, where setSurfaceTexture is unavailable, the new texture replaces the old one instead.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        isTextureAvailable = true;
        if (surfaceTexture == null) {
            surfaceTexture = surface;
            this.surface = new Surface(surfaceTexture);
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(this.surface);
            }
        } else {
            if (needHide) {
                hideTexture();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                textureView.setSurfaceTexture(surfaceTexture);
            } else {
                surfaceTexture.release();
                surfaceTexture = surface;
                this.surface = new Surface(surfaceTexture);
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(this.surface);
                }
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Returning false keeps the SurfaceTexture alive for reattachment; release() frees it later.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        textureView.setVisibility(View.VISIBLE);
        isTextureAvailable = false;
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {


    }

    public boolean isTextureAvailable() {
        return isTextureAvailable;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();


    }


    @Override
    public void onBufferProgress(int percent) {
        if (callback != null) {
            callback.onBufferProgress(this, percent);
        }
    }

    /**
     * Stops the progress tick and sends one final duration/duration progress before COMPLETE, so
     * listeners see the end position.
     */
    @Override
    public void onComplete() {
        getPlayData().pos = getDuration();
        if (handler != null) {
            removeCallbacks(timeTask);
            onProgress(getDuration(), getDuration());
        }
        setState(COMPLETE);
        if (callback != null) {
            callback.onComplete(this);
        }
    }

    /**
     * May arrive on any thread. The callback is delivered on the main thread, directly if already
     * there. An error during PREPARING also stamps preparedTime.
     */
    @Override
    public void onError(final int what, final int extra, String extra_message) {

        getPlayData().msg = "what:" + what + " extra:" + extra + " msg:" + extra_message;
        if (state == PREPARING) {
            getPlayData().preparedTime = SystemClock.uptimeMillis();
        }
        setState(ERROR);

        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (callback != null) {
                callback.onError(YLPlayerView.this, what, extra);
            }
        } else {
            CoroutineLRZContext.Execute(Dispatcher.MAIN, () -> {
                if (callback != null) {
                    callback.onError(YLPlayerView.this, what, extra);
                }
            });
        }
    }

    /**
     * Ignored when the state value is above COMPLETE's. Otherwise it records duration and
     * net_speed, moves to PREPARED, sends the stored volume again on the handler thread, and calls
     * start() when autoPlay is set.
     */
    @Override
    public void onPrepared() {
        if (state.value > PlayerState.COMPLETE.value) {
            return;
        }


        getPlayData().duration = getDuration();
        getPlayData().pos = 0;
        getPlayData().preparedTime = SystemClock.uptimeMillis();


        getPlayData().net_speed =
                ((Util.Network.getNowRxBytes() - prepareByte) / 1024f
                        / ((SystemClock.uptimeMillis() - prepareTime) / 1000f));
        setState(PlayerState.PREPARED);
        if (callback != null) {
            callback.onPrepared(this);
        }
        postMessageInner(() -> {
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(leftVolume, rightVolume);
            }
        }, 0);

        if (autoPlay) {
            start();
        }

    }

    /**
     * A completion without a matching onSeekStart only updates pos, so seekFlag never drops below
     * 0.
     */
    @Override
    public void onSeekComplete() {
        getPlayData().pos = getCurrentPosition();
        if (seekFlag > 0) {
            if (callback != null) {
                callback.onSeekComplete(YLPlayerView.this);
            }
            seekFlag--;
            lastCompleteTime = SystemClock.uptimeMillis();
        }
    }

    /**
     * The size is stored at once. Scaling happens on the main thread because it touches the
     * TextureView, and it uses the configured surface model.
     */
    @Override
    public void onVideoSizeChanged(final int width, final int height) {
        getPlayData().videoWith = width;
        getPlayData().videoHeight = height;
        post(new Runnable() {
            @Override
            public void run() {
                resetSize(width, height, YLPlayerConfig.config.getVideoSurfaceModel());
            }
        });

    }


    /**
     * Does nothing until a video size is known.
     */
    public void changeModel(int model) {
        if (videoWith != 0 && videoHeight != 0) {
            resetSize(videoWith, videoHeight, model);
        }
    }

    /**
     * Snapshot of the current frame taken from the TextureView.
     */
    public Bitmap getBitmap() {
        if (textureView != null) {
            return textureView.getBitmap();
        }
        return null;
    }


    /**
     * Last video size and model given to resetSize, kept so onLayout and changeModel can rescale.
     */
    public int videoWith = 0, videoHeight = 0;
    public int lastModel = YLPlayerConfig.config.getVideoSurfaceModel();

    /**
     * Stores its arguments, then returns while any size is 0. The TextureView already fills the
     * view, so the scales only correct the aspect, and centered pivots keep the picture centered.
     * Bit 1 of model selects the adaptive branch; otherwise the whole video is fitted.
     */
    private void resetSize(int width, int height, int model) {
        lastModel = model;
        videoHeight = height;
        videoWith = width;
        if (width == 0 || height == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }


        textureView.setPivotX(getWidth() / 2f);
        textureView.setPivotY(getHeight() / 2f);


        // 按视频与 View 的高宽比缩放 TextureView
        float h_w = height * 1.0f / width;
        float view_ratio = getHeight() * 1.0f / getWidth();
        float scale;
        // Adaptive branch, video taller than the view. If view_ratio < 0.7 x h_w the video fits;
        // otherwise it fills the width and crops top and bottom. Example: view 1080 x 1920 (1.78),
        // video 1080 x 2340 (2.17): 1.78 >= 1.52, so scaleY = 2340 / 1920 = 1.22.
        if ((model & 1) != 0) {

            if (h_w >= view_ratio) {

                if (view_ratio < h_w * 0.7) {
                    float scale_w = getHeight() * 1.0f * width / height / getWidth();
                    if (scale_w > Float.MAX_VALUE) { //太大
                        return;
                    }
                    textureView.setScaleY(1f);
                    textureView.setScaleX(scale_w);
                } else {
                    scale = height * 1.0f * getWidth() / width;
                    if (scale / getHeight() > Float.MAX_VALUE) { //太大
                        return;
                    }
                    textureView.setScaleY(scale / getHeight());
                    textureView.setScaleX(1f);
                }
            } else if (h_w < view_ratio) {
                if (
                        h_w > 1.45) {
                    float scale_w = width * 1.0f * getHeight() / height;
                    if (scale_w / getWidth() > Float.MAX_VALUE) {
                        return;
                    }
                    textureView.setScaleX(scale_w / getWidth());
                    textureView.setScaleY(1f);
                } else {
                    scale = h_w / view_ratio;
                    if (scale > 0.9f) {
                        scale = getHeight() * 1.0f * width / height / getWidth();
                        textureView.setScaleY(1f);
                        textureView.setScaleX(scale);
                    } else {
                        scale = getWidth() * 1.0f * height / width / getHeight();
                        if (scale > Float.MAX_VALUE) { //太大
                            return;
                        }
                        textureView.setScaleY(scale);
                        textureView.setScaleX(1f);
                    }

                }
            }
        } else {
            // Fit branch: one axis stays 1 and the other shrinks. Example: view 1080 x 1920 and
            // video 1920 x 1080 give scaleY = 1080 x 1080 / 1920 / 1920 = 0.316, a 1080 x 607
            // picture.
            if (h_w >= view_ratio) {

                scale = getHeight() * 1.0f * width / height / getWidth();

                if (scale > Float.MAX_VALUE) { //太大
                    return;
                }
                textureView.setScaleY(1f);
                textureView.setScaleX(scale);
            } else if (h_w < view_ratio) {

                scale = getWidth() * 1.0f * height / width / getHeight();
                if (scale > Float.MAX_VALUE) { //太大
                    return;
                }
                textureView.setScaleY(scale);
                textureView.setScaleX(1f);
            }
        }


        // Size in pixels the video actually covers after scaling.
        getPlayData().showWith = (int) (textureView.getScaleX() * getWidth());
        getPlayData().showHeight = (int) (textureView.getScaleY() * getHeight());

    }

    /**
     * The first-frame flag is set on the calling thread; the callback is forwarded on the main
     * thread.
     */
    @Override
    public void onInfo(final int what, final int extra) {
        if (what == MEDIA_INFO_VIDEO_RENDERING_START) { //首帧渲染
            hasFirstFrame = true;
        }
        CoroutineLRZContext.Execute(Dispatcher.MAIN, () -> {
            if (callback != null) {
                callback.onInfo(this, what, extra);
            }
        });

    }

    /**
     * Called from timeTask and onComplete. PlayData and listeners are updated on the main thread
     * via post.
     */
    @Override
    public void onProgress(final long current, final long total) {
        post(() -> {
            getPlayData().pos = current;
            getPlayData().duration = total;
            if (callback != null) {
                callback.onProgress(this, current, total);
            }
            if (getPlayerUI() != null) {
                getPlayerUI().onProgress(getPlayData());
            }
        });
    }

    /**
     * Weak, so the view does not keep the UI alive; getPlayerUI returns null once the UI is
     * collected.
     */
    private volatile WeakReference<IYLPlayerUI> playerUI;

    /**
     * Immediately replays the current lastState/state pair, so a UI attached during playback
     * starts in sync.
     */
    public YLPlayerView withPlayerUI(IYLPlayerUI playerUI) {
        this.playerUI = new WeakReference<>(playerUI);
        if (getPlayerUI() != null) {
            getPlayerUI().onPlayStateChange(getPlayData(), lastState, getState());
        }
        return this;
    }

    public boolean hasFirstFrame() {
        return hasFirstFrame;
    }

    public void showUI() {
        if (getPlayerUI() != null) {
            getPlayerUI().show();
        }
    }

    /**
     * Clears needHide so a reattached texture is not hidden again.
     */
    public void showTexture() {
        needHide = false;
        textureView.setAlpha(1);
        if (textureView != null) {
            textureView.setVisibility(View.VISIBLE);
        }
    }

    public void hideUI() {
        if (getPlayerUI() != null) {
            getPlayerUI().hide();
        }
    }

    /**
     * Remembers a hide request so onSurfaceTextureAvailable can repeat it for a reattached
     * texture.
     */
    private boolean needHide = false;

    /**
     * Alpha drops to almost 0 at once. Visibility becomes INVISIBLE only while the texture is
     * available.
     */
    public void hideTexture() {
        needHide = true;
        textureView.setAlpha(0.0001f);
        if (textureView != null && isTextureAvailable()) {
            textureView.setVisibility(View.INVISIBLE);
        }
    }

    public IYLPlayerUI getPlayerUI() {
        return (playerUI != null ? playerUI.get() : null);
    }


    /**
     * Static and holding only the core, so the queued release does not reference the view. On the
     * handler thread it stops the core, releases it and clears the reference.
     */
    public static class ReleaseTask implements Runnable {

        public IYLMediaPlayer mediaPlayer;

        public ReleaseTask(IYLMediaPlayer mediaPlayer) {
            this.mediaPlayer = mediaPlayer;
        }

        @Override
        public void run() {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }


    /**
     * Runnable base that carries an old and a new PlayerState for the subclass's run().
     */
    public abstract static class StateRunnable implements Runnable {

        public PlayerState old;
        public PlayerState now;

        public StateRunnable(PlayerState old, PlayerState now) {
            this.old = old;
            this.now = now;
        }
    }


}
