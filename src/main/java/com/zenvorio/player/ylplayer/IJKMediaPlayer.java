/*
 * Wraps an ijk playback engine behind IYLMediaPlayer and passes its events to one
 * OnInnerPlayerCallBack on the main thread. setDataSource builds the engine, or rebuilds it
 * through reset(). Either way it goes through createMediaPlayer, which applies looping, initOption
 * and the stored surface. prepare() then starts async preparation. onPrepared forwards the event
 * and, for HLS sources, may ask HttpProxy to parse the playlist into the shared infos list.
 * setMaxSize uses that list to prepare a second engine on a variant URL and swap it in. Control
 * calls that throw go through innerError, which reports the failure and rebuilds the engine. For
 * HLS the engine never loops itself; onCompletion restarts it when looping is wanted.
 */
package com.zenvorio.player.ylplayer;

import static android.media.MediaPlayer.MEDIA_ERROR_IO;
import static com.zenvorio.player.utils.Constant.ERROR_PAUSE;
import static com.zenvorio.player.utils.Constant.ERROR_PREPARE;
import static com.zenvorio.player.utils.Constant.ERROR_SET_SURFACE;
import static com.zenvorio.player.utils.Constant.ERROR_SET_VOLUME;
import static com.zenvorio.player.utils.Constant.ERROR_START;
import static com.zenvorio.player.utils.Constant.ERROR_STOP;
import static tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_CODEC;
import static tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_FORMAT;
import static tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_PLAYER;

import android.media.AudioManager;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.LLog;
import com.lrz.coroutine.handler.CoroutineLRZContext;
import com.zenvorio.common.Result;
import com.zenvorio.player.core.HttpProxy;
import com.zenvorio.player.core.ResolutionInfo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaMeta;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

/**
 * <pre>
 *     desc   : Ijk内核封装
 * </pre>
 */
public class IJKMediaPlayer implements IYLMediaPlayer, IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnVideoSizeChangedListener {
    private final String TAG = "YL_PLAYER_MP";

    /**
     * Current engine. reset(), createMediaPlayer and a finished resolution switch replace it. It
     * is null only before the first setDataSource and after release().
     */
    private IjkMediaPlayer mediaPlayer;
    /**
     * Last surface passed to setSurface. It is kept so each new engine, from createMediaPlayer or
     * a resolution switch, can be attached to it; release() clears it.
     */
    private Surface surface;
    private OnInnerPlayerCallBack callBack;

    /**
     * Decided per source by setDataSource. When true, engine looping stays off and the loop flag
     * is honoured by onCompletion and isLoop instead.
     */
    private boolean isHls = false;

    /**
     * Variant streams of an HLS playlist, filled asynchronously after onPrepared. reset, release
     * and non-HLS or few-track sources empty it, and an empty list also makes a pending resolution
     * switch give up.
     */
    private ArrayList<ResolutionInfo> infos = new ArrayList<>();

    static {
        // Loads the native libraries before any engine can be built; a static block runs once,
        // when the class is first initialized.
        IjkMediaPlayer.loadLibrariesOnce(null);
    }

    /**
     * Looping wish from setLooping, kept across engine rebuilds so each new engine gets it again.
     */
    private boolean loop = false;

    @Override
    public void setDataSource(String source) {
        setDataSource(source, null);
    }

    @Override
    public void setDataSource(String source, Map<String, String> headers) {
        try {
            // This is a plain substring test, so a URL with ".m3u8" anywhere in it, even in the
            // query, counts as HLS. It is decided before the new engine is made, so that the engine
            // gets the looping flag for this source.
            isHls = source.contains(".m3u8");
            // reset() releases the old engine, clears infos and builds a new one; the first call
            // only builds. Both paths end in createMediaPlayer, so listeners, options, looping and
            // surface are already set here.
            if (mediaPlayer != null) {
                reset();
            } else {
                createMediaPlayer();
            }

            if (isHls) {
                mediaPlayer.setLooping(false);
            }

            if (isHls) {
                // Runs after initOption, so for HLS it replaces the 4096-byte probesize with
                // 204800 bytes (200 * 1024).
                mediaPlayer.setOption(OPT_CATEGORY_FORMAT, "probesize", 200 * 1024);
            }

            // Any exception here is only printed, so callBack is not told that the source could
            // not be set.
            mediaPlayer.setDataSource(source, headers);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPlayerCallback(final OnInnerPlayerCallBack callback) {
        // Only one callback is held and a later call replaces it. Every dispatch checks for null,
        // so passing null silences all events.
        this.callBack = callback;
    }

    /**
     * Makes this object the engine's listener and sets engine options. createMediaPlayer calls it
     * on each new engine, before a data source is set.
     */
    public void initOption() {
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);

        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOption(OPT_CATEGORY_PLAYER, "mediacodec", 1);  // 开启硬解码
        mediaPlayer.setOption(OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
        mediaPlayer.setOption(OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
        mediaPlayer.setOption(OPT_CATEGORY_PLAYER, "opensles", 0);
        mediaPlayer.setOption(OPT_CATEGORY_PLAYER, "overlay-format", 0x32335652);
        mediaPlayer.setOption(OPT_CATEGORY_PLAYER, "framedrop", 3);
        // With start-on-prepared off, playback begins only on an explicit start().
        mediaPlayer.setOption(OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        mediaPlayer.setOption(OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        // 设置是否开启环路过滤: 0开启，画面质量高，解码开销大，48关闭，画面质量差点，解码开销小
        mediaPlayer.setOption(OPT_CATEGORY_CODEC, "skip_loop_filter", 0);
        mediaPlayer.setOption(OPT_CATEGORY_PLAYER, "max-buffer-size", 512 * 1024);
        mediaPlayer.setOption(OPT_CATEGORY_PLAYER, "enable-accurate-seek", 0);       // 优化seek
        mediaPlayer.setOption(OPT_CATEGORY_FORMAT, "analyzemaxduration", 100);
        mediaPlayer.setOption(OPT_CATEGORY_FORMAT, "analyzeduration", 1);
        // A 4096-byte probesize with analyzeduration 1 keeps stream probing short; setDataSource
        // raises the probesize for HLS.
        mediaPlayer.setOption(OPT_CATEGORY_FORMAT, "probesize", 4096);
        mediaPlayer.setOption(OPT_CATEGORY_PLAYER, "packet-buffering", 0);
        mediaPlayer.setOption(OPT_CATEGORY_FORMAT, "reconnect", 0);                  // 关闭重连
        mediaPlayer.setOption(OPT_CATEGORY_FORMAT, "flush_packets", 1);              // 开启立即刷新文件
        mediaPlayer.setOption(OPT_CATEGORY_PLAYER, "soundtouch", 1);                 // 支持变速播放
        mediaPlayer.setOption(OPT_CATEGORY_FORMAT, "fflags", "fastseek");
    }

    @Override
    public void start() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        } catch (Exception e) {
            LLog.e(TAG, "ijk start error:" + e.getMessage(), e);
            innerError(ERROR_START, 0);
        }
    }

    @Override
    public void prepare() {
        try {
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LLog.e(TAG, "ijk prepare error:" + e.getMessage(), e);
            innerError(ERROR_PREPARE, 0);
        }
    }

    @Override
    public boolean isLoop() {
        if (isHls) return loop;
        if (mediaPlayer != null) {
            try {
                return mediaPlayer.isLooping();
            } catch (Exception e) {
                LLog.e(TAG, "ijk isLoop error:" + e.getMessage(), e);
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void pause() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        } catch (Throwable e) {
            LLog.e(TAG, "ijk pause error:" + e.getMessage(), e);
            innerError(ERROR_PAUSE, 0);
        }
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        } else {
            return false;
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                LLog.e(TAG, "ijk stop error:" + e.getMessage(), e);
                innerError(ERROR_STOP, 0);
            }
        }
    }

    @Override
    public void seekTo(long timeMs) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(timeMs);
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0.f, 0.f);
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnBufferingUpdateListener(null);
            mediaPlayer.setOnSeekCompleteListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnInfoListener(null);
            mediaPlayer.setOnVideoSizeChangedListener(null);
            mediaPlayer.release();
            mediaPlayer = null;
            surface = null;
            infos.clear();
        }
    }

    @Override
    public long getCurrentPosition() {
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            LLog.e(TAG, "ijk getCurrent error:" + e.getMessage(), e);
        }
        return 0;
    }

    @Override
    public long getDuration() {
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.getDuration();
            }
        } catch (Exception e) {
            LLog.e(TAG, "ijk getDuration error:" + e.getMessage(), e);
        }
        return 0;
    }

    @Override
    public int[] getVideoSize() {
        if (mediaPlayer != null) {
            return new int[]{mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight()};
        }
        return new int[2];
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            }
        } catch (Exception e) {
            LLog.e(TAG, "ijk setSurface error:" + e.getMessage(), e);
            innerError(ERROR_SET_SURFACE, 0);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(leftVolume, rightVolume);
            }
        } catch (Exception e) {
            LLog.e(TAG, "ijk setVolume error:" + e.getMessage(), e);
            innerError(ERROR_SET_VOLUME, 0);
        }
    }

    @Override
    public void setLooping(final boolean isLooping) {
        loop = isLooping;
        try {
            if (mediaPlayer != null) {
                if (!isHls) {
                    mediaPlayer.setLooping(isLooping);
                } else {
                    mediaPlayer.setLooping(false);
                }
            }
        } catch (Exception e) {
            LLog.e(TAG, "ijk setLoop error:" + e.getMessage(), e);
        }
    }

    //目前仅支持m3u8
    @Override
    public void setMaxSize(int with, int height) {
        // Switches to the variant whose size is exactly with x height. A second engine is set up
        // to start at the current position, and the current engine is paused. Once the new engine
        // is prepared, the old one is stopped and released and the new one takes its place.
        // Returns at once while infos is empty, for example before the playlist parse has
        // finished.
        if (infos.size() < 1) {
            return;
        }

        // Built directly rather than through createMediaPlayer, so it gets its own option set; the
        // full listener set is attached only once it is prepared.
        final IjkMediaPlayer player = new IjkMediaPlayer();
        if (!isHls) {
            player.setLooping(loop);
        } else {
            player.setLooping(false);
        }

        // Read before the switch so the new engine can begin there through seek-at-start; for
        // example, 42000 ms in makes the variant start near 42 s.
        long currentPosition = mediaPlayer.getCurrentPosition();
        player.setOption(OPT_CATEGORY_PLAYER, "mediacodec", 1);  // 开启硬解码
        player.setOption(OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
        player.setOption(OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
        player.setOption(OPT_CATEGORY_PLAYER, "opensles", 0);
        player.setOption(OPT_CATEGORY_PLAYER, "overlay-format", 0x32335652);
        player.setOption(OPT_CATEGORY_PLAYER, "framedrop", 3);
        player.setOption(OPT_CATEGORY_FORMAT, "probesize", 200 * 1024);
        player.setOption(OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        player.setOption(OPT_CATEGORY_CODEC, "skip_loop_filter", 0);     // 设置是否开启环路过滤: 0开启，画面质量高，解码开销大，48关闭，画面质量差点，解码开销小
        player.setOption(OPT_CATEGORY_PLAYER, "max-buffer-size", 512 * 1024);
        player.setOption(OPT_CATEGORY_PLAYER, "seek-at-start", currentPosition);    // seek to
        player.setOption(OPT_CATEGORY_PLAYER, "enable-accurate-seek", 0);  // 优化seek
        player.setOption(OPT_CATEGORY_FORMAT, "analyzemaxduration", 100);
        player.setOption(OPT_CATEGORY_FORMAT, "analyzeduration", 1);
        player.setOption(OPT_CATEGORY_PLAYER, "packet-buffering", 0);
        player.setOption(OPT_CATEGORY_FORMAT, "reconnect", 0);    // 关闭重连
        player.setOption(OPT_CATEGORY_FORMAT, "flush_packets", 1);    // 开启立即刷新文件
        player.setOption(OPT_CATEGORY_PLAYER, "soundtouch", 1);    // 支持变速播放

        String url = null;
        // The loop doesn't break, so if several entries share the size, the last one in the map's
        // iteration order wins.
        for (ResolutionInfo info : infos) {
            if (info.getWith() == with && info.getHeight() == height) {
                url = info.getUrl();
            }
        }
        // No variant has that size: the unused engine is released and playback is left untouched.
        if (TextUtils.isEmpty(url)) {
            player.release();
            return;
        }
        try {
            player.setDataSource(url);
            // The pause comes after setDataSource succeeds. If setDataSource throws, the catch
            // below releases the new engine while the old one keeps playing.
            mediaPlayer.pause();
            player.prepareAsync();
            player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                    player.release();
                    // The old engine stays paused, so the failed switch is reported as a playback
                    // error, unless release() or reset() ran in the meantime.
                    if (!infos.isEmpty()) {
                        IJKMediaPlayer.this.onError(iMediaPlayer, what, extra);
                    }
                    return true;
                }
            });
            // Size events from the new engine reach this object straight away, so callBack can get
            // the new stream's size before the swap.
            player.setOnVideoSizeChangedListener(this);
            player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    // release() or reset() ran while this engine was preparing; both clear infos,
                    // so the switch is dropped.
                    if (infos.isEmpty()) {
                        player.release();
                        return;
                    }
                    // The old engine is torn down and its surface detached before the surface is
                    // attached to the new engine, which then starts. The switch itself does not
                    // call callBack.onPrepared, and infos keeps the list parsed for the original
                    // playlist.
                    mediaPlayer.stop();
                    mediaPlayer.setSurface(null);
                    mediaPlayer.release();

                    mediaPlayer = player;
                    mediaPlayer.setSurface(IJKMediaPlayer.this.surface);
                    mediaPlayer.start();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setOnPreparedListener(IJKMediaPlayer.this);
                    mediaPlayer.setOnCompletionListener(IJKMediaPlayer.this);
                    mediaPlayer.setOnBufferingUpdateListener(IJKMediaPlayer.this);
                    mediaPlayer.setScreenOnWhilePlaying(true);
                    mediaPlayer.setOnSeekCompleteListener(IJKMediaPlayer.this);
                    mediaPlayer.setOnErrorListener(IJKMediaPlayer.this);
                    mediaPlayer.setOnInfoListener(IJKMediaPlayer.this);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
        }
    }

    @Override
    public ArrayList<int[]> getAllSize() {
        ArrayList<int[]> size = new ArrayList<>();
        if (mediaPlayer != null) {
            IjkTrackInfo[] trackInfo = mediaPlayer.getTrackInfo();
            Field mIjkStreamMeta = null;
            try {
                mIjkStreamMeta = IjkTrackInfo.class.getDeclaredField("mStreamMeta");
                mIjkStreamMeta.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mIjkStreamMeta == null) {
                return size;
            }

            for (IjkTrackInfo info : trackInfo) {
                try {
                    IjkMediaMeta.IjkStreamMeta meta =
                            (IjkMediaMeta.IjkStreamMeta) mIjkStreamMeta.get(info);
                    if (info.getTrackType() == 1) {
                        size.add(new int[]{meta.mWidth, meta.mHeight});
                    }
                } catch (Exception ignored) {
                }
            }
        }

        // Widest first; for example, widths 1280 and 1920 come back as [1920, 1280].
        Collections.sort(size, new Comparator<int[]>() {
            @Override
            public int compare(int[] o1, int[] o2) {
                return o2[0] - o1[0];
            }
        });

        return size;
    }

    /**
     * Releases the current engine and builds a fresh one through createMediaPlayer, so mediaPlayer
     * is non-null afterwards even if the release threw. Clearing infos also makes a resolution
     * switch still preparing give up.
     */
    @Override
    public void reset() {

        try {
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(null);
                mediaPlayer.release();
            }
        } catch (Exception e) {
            LLog.e(TAG, "ijk reset error:" + e.getMessage(), e);
        }

        infos.clear();
        createMediaPlayer();
    }

    @Override
    public void setSpeed(float speed) {
        if (mediaPlayer != null) {
            mediaPlayer.setSpeed(speed);
        }
    }

    /**
     * Each engine event is forwarded on the main thread: directly when already there, otherwise
     * posted to Dispatcher.MAIN. callBack is read when the post runs, so a callback set in the
     * meantime receives the event.
     */
    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, final int percent) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (callBack != null) {
                callBack.onBufferProgress(percent);
            }
        } else {
            CoroutineLRZContext.Execute(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.onBufferProgress(percent);
                    }
                }
            });
        }
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // For HLS with looping wanted, completion only calls start() again and callBack hears
        // nothing.
        if (isHls && loop) {
            start();
        } else {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (callBack != null) {
                    callBack.onComplete();
                }
            } else {
                CoroutineLRZContext.Execute(Dispatcher.MAIN, new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onComplete();
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, final int what, final int extra) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (callBack != null) {
                callBack.onError(what, extra, "");
            }
        } else {
            CoroutineLRZContext.Execute(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.onError(what, extra, "");
                    }
                }
            });
        }
        return true;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (callBack != null) {
                callBack.onPrepared();
            }
        } else {
            CoroutineLRZContext.Execute(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.onPrepared();
                    }
                }
            });
        }

        if (isHls) {
            if (mediaPlayer.getTrackInfo().length <= 3) {
                infos.clear();
            } else {
                String dataSource = mediaPlayer.getDataSource();
                HttpProxy.getInstance().parseHls(dataSource, new Result<HashMap<String,
                        ResolutionInfo>>() {
                    @Override
                    public void callBack(HashMap<String, ResolutionInfo> infoHashMap) {
                        // A result for a source replaced in the meantime is dropped.
                        if (!infoHashMap.isEmpty() && mediaPlayer != null && dataSource.equals(mediaPlayer.getDataSource())) {
                            infos.clear();
                            infos.addAll(infoHashMap.values());
                        }
                    }
                });
            }
        } else {
            infos.clear();
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (callBack != null) {
                callBack.onSeekComplete();
            }
        } else {
            CoroutineLRZContext.Execute(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.onSeekComplete();
                    }
                }
            });
        }
    }

    /**
     * Scales one axis by the sample aspect ratio so that the reported size is the display size.
     * For example, 720x576 at 16:15 becomes 768x576, and 720x480 at 8:9 becomes 720x540. Integer
     * division truncates the result. A zero in either part of the ratio skips scaling, which also
     * avoids dividing by zero.
     */
    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer,
                                   final int width, final int height, final int sarNum, final int sarDen) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (callBack != null) {
                if (sarNum == 0 || sarDen == 0) {
                    callBack.onVideoSizeChanged(width, height);
                } else {
                    if (sarNum > sarDen) {
                        callBack.onVideoSizeChanged(width * sarNum / sarDen, height);
                    } else {
                        callBack.onVideoSizeChanged(width, height * sarDen / sarNum);
                    }
                }
            }
        } else {
            CoroutineLRZContext.Execute(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        if (sarNum == 0 || sarDen == 0) {
                            callBack.onVideoSizeChanged(width, height);
                        } else {
                            if (sarNum > sarDen) {
                                callBack.onVideoSizeChanged(width * sarNum / sarDen, height);
                            } else {
                                callBack.onVideoSizeChanged(width, height * sarDen / sarNum);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * An info event whose extra equals MEDIA_ERROR_IO goes to callBack.onError with "io error"
     * instead of onInfo. Returning false leaves the event marked as not handled.
     */
    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, final int what, final int extra) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (extra == MEDIA_ERROR_IO) {
                if (callBack != null) {
                    callBack.onError(what, extra, "io error");
                }
            } else {
                if (callBack != null) {
                    callBack.onInfo(what, extra);
                }
            }

        } else {
            CoroutineLRZContext.Execute(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    if (extra == MEDIA_ERROR_IO) {
                        if (callBack != null) {
                            callBack.onError(what, extra, "io error");
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onInfo(what, extra);
                        }
                    }
                }
            });
        }
        return false;
    }

    /**
     * Builds a new engine and applies setLooping, initOption and the stored surface, in that
     * order. The field is overwritten without releasing the previous engine; reset releases it
     * first.
     */
    public void createMediaPlayer() {
        mediaPlayer = new IjkMediaPlayer();
        setLooping(loop);
        initOption();
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    /**
     * Reports the failure through onError and then rebuilds the engine with reset(). After a
     * failed call the source is gone and setDataSource must run again. Does nothing once release()
     * has cleared the engine.
     */
    public void innerError(int what, int extra) {
        if (mediaPlayer != null) {
            onError(mediaPlayer, what, extra);
            reset();
        }
    }
}
