/*
 * Wraps a native YlMediaPlayer behind IYLMediaPlayer, gives each new instance a fixed option set,
 * and sends its prepared, completion, buffering, seek, error, info and size events to one
 * OnInnerPlayerCallBack on the main looper. Callers set a source, call prepare, then start after
 * onPrepared, because the options turn off starting on prepare. setDataSource and reset both build
 * a fresh native player through createMediaPlayer, which reapplies the stored loop flag and
 * surface. For sources whose URL contains ".m3u8", native looping stays off and onCompletion
 * restarts playback instead. After prepare, variant resolutions are parsed into infos, which
 * setMaxSize uses to prepare a second player and swap it in.
 */
package com.zenvorio.player.ylplayer;

import static android.media.MediaPlayer.MEDIA_ERROR_IO;
import static com.zenvorio.player.utils.Constant.ERROR_PAUSE;
import static com.zenvorio.player.utils.Constant.ERROR_PREPARE;
import static com.zenvorio.player.utils.Constant.ERROR_SET_SURFACE;
import static com.zenvorio.player.utils.Constant.ERROR_SET_VOLUME;
import static com.zenvorio.player.utils.Constant.ERROR_START;
import static com.zenvorio.player.utils.Constant.ERROR_STOP;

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

import tv.draralio.media.player.IMediaPlayer;
import tv.draralio.media.player.YlMediaMeta;
import tv.draralio.media.player.YlMediaPlayer;
import tv.draralio.media.player.misc.YlTrackInfo;

public class YLMediaPlayer implements IYLMediaPlayer,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnVideoSizeChangedListener {

    private final String TAG = "YL_PLAYER_MP";
    /**
     * The current native player. It is null before the first setDataSource and after release, and
     * it is replaced by reset and by a finished resolution switch in setMaxSize.
     */
    private YlMediaPlayer mediaPlayer;
    private OnInnerPlayerCallBack callBack;
    /**
     * Set from the URL on each setDataSource. It controls looping emulation, the larger probe size
     * and whether variant resolutions are parsed after prepare.
     */
    private boolean isHls = false;
    /**
     * Variant resolutions of the current HLS source, filled asynchronously after prepare. It is
     * cleared by reset and release, so an empty list also tells a pending setMaxSize switch to
     * drop its new player.
     */
    private ArrayList<ResolutionInfo> infos = new ArrayList<>();
    /**
     * The last surface passed to setSurface. It is reapplied to every player made by
     * createMediaPlayer and to a switched-in player, and only release clears it.
     */
    private Surface surface;
    /**
     * The requested looping flag, kept apart from the player because HLS players always get
     * setLooping(false) and onCompletion emulates the loop.
     */
    private boolean loop = false;

    /**
     * Loads the player's native libraries once, before any YlMediaPlayer is built, and reports
     * success to createInstance.
     */
    public static boolean loadLib() {
        //YlMediaPlayer 加载so
        YlMediaPlayer.loadLibrariesOnce(null);
        return true;
    }

    /**
     * The constructor is private, so instances come only from this factory.
     */
    public static IYLMediaPlayer createInstance(){
        if (loadLib()){
            return new YLMediaPlayer();
        }else {
            LLog.e("YL_PLAYER_MP","create system player");
            return new SystemMediaPlayer();
        }
    }

    /**
     * No native player exists until the first setDataSource.
     */
    private YLMediaPlayer() {
    }

    @Override
    public void setDataSource(String source) {
        setDataSource(source, null);
    }

    @Override
    public void setDataSource(String source, Map<String, String> headMap) {
        try {
            // Decided before the new player is made, so that it gets the loop flag for this source.
            isHls = source.contains(".m3u8");
            if (mediaPlayer != null) {
                // reset releases the old player, clears infos and builds a new one.
                reset();
            } else {
                createMediaPlayer();
            }
            //m3u8 设置不循环
            if (isHls) {
                //非循环
                mediaPlayer.setLooping(false);
            }
            //对于m3u8 加大探测数据量
            if (isHls) {
                // This overrides the 4096 probe size set in initOption for the same option key,
                // because it runs after createMediaPlayer: HLS sources probe 204800 bytes instead.
                mediaPlayer.setOption(YlMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 200 * 1024);
            }
            // headMap may be null, as the one-argument overload passes.
            mediaPlayer.setDataSource(source, headMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPlayerCallback(OnInnerPlayerCallBack callBack) {
        // Every event method checks for a null callback, so events that arrive before a callback
        // is registered are dropped.
        this.callBack = callBack;
    }

    /**
     * createMediaPlayer calls this on each new player before any data source is set. It registers
     * this object for all seven event kinds and applies the options below.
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
        //硬解码
        mediaPlayer.setOption(YlMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);

        mediaPlayer.setOption(YlMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);

        mediaPlayer.setOption(YlMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);

        mediaPlayer.setOption(YlMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);

        mediaPlayer.setOption(YlMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", YlMediaPlayer.SDL_FCC_RV32);

        //视频帧处理不过来的时候丢弃一些帧达到同步的效果
        mediaPlayer.setOption(YlMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 3);

        //prepare 完成后不自动开始播放
        mediaPlayer.setOption(YlMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);

        //不检测 http range 支持
        mediaPlayer.setOption(YlMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);

        mediaPlayer.setOption(YlMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 0);

        // 512 * 1024 = 524288 bytes.
        mediaPlayer.setOption(YlMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 512 * 1024);
        // Read from the global config each time a player is created, so a change applies from the
        // next setDataSource or reset.
        if (YLPlayerConfig.config().getAccurateSeek()) {
            mediaPlayer.setOption(YlMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        } else {
            mediaPlayer.setOption(YlMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 0);
        }
        mediaPlayer.setOption(YlMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100L);
        mediaPlayer.setOption(YlMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1);

        // This is the default for non-HLS sources. setDataSource raises it to 204800 for HLS.
        mediaPlayer.setOption(YlMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 4096);

        mediaPlayer.setOption(YlMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
        // 不自动重连
        mediaPlayer.setOption(YlMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 0);

        mediaPlayer.setOption(YlMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1);

        mediaPlayer.setOption(YlMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);

        mediaPlayer.setOption(YlMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "fastseek");

    }

    @Override
    public void start() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        } catch (Exception e) {
            LLog.e(TAG, "ylplayer start error:" + e.getMessage());
            innerError(ERROR_START, 0);
            e.printStackTrace();
        }
    }

    @Override
    public void prepare() {
        try {
            // Returns at once, and the result arrives through onPrepared. Before setDataSource,
            // mediaPlayer is null: the exception is logged and innerError does nothing, since it
            // also needs a player.
            mediaPlayer.prepareAsync();

        } catch (Exception e) {
            LLog.e(TAG, "ylplayer prepare error:"+e.getMessage(),e);
            innerError(ERROR_PREPARE, 0);
        }
    }

    @Override
    public boolean isLoop() {
        // HLS players always have native looping off, so the requested flag is reported instead.
        if (isHls) {
            return loop;
        }
        if (mediaPlayer != null) {
            try {
                return mediaPlayer.isLooping();
            }catch (Exception e){
                LLog.e(TAG,"ylplayer isLoop error:"+e.getMessage(),e);
                return false;
            }
        }
        return false;
    }

    @Override
    public void pause() {
        // A pause failure is reported as ERROR_PAUSE and the player is reset.
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.pause();
            }
        } catch (Throwable throwable) {
            LLog.e(TAG,"ylplayer pause error:"+throwable.getMessage(),throwable);
            innerError(ERROR_PAUSE, 0);
        }
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            try {
                // A stop failure is reported as ERROR_STOP and the player is reset.
                mediaPlayer.stop();
            } catch (Exception e) {
                LLog.e(TAG,"ylplayer stop error:"+e.getMessage(),e);
                innerError(ERROR_STOP, 0);
            }
        }
    }

    @Override
    public void seekTo(long time) {
        if (mediaPlayer != null) {
            // Unlike most methods here, seekTo catches no exceptions. Its end is reported through
            // onSeekComplete.
            mediaPlayer.seekTo(time);
        }
    }

    @Override
    public void release() {
        // Volume is muted and listeners are detached before release, so this object stops getting
        // the old player's events. Clearing infos also makes any pending setMaxSize switch discard
        // its player.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setVolume(0f, 0f);
            this.mediaPlayer.setOnPreparedListener(null);
            this.mediaPlayer.setOnCompletionListener(null);
            this.mediaPlayer.setOnBufferingUpdateListener(null);
            this.mediaPlayer.setOnSeekCompleteListener(null);
            this.mediaPlayer.setOnErrorListener(null);
            this.mediaPlayer.setOnInfoListener(null);
            this.mediaPlayer.setOnVideoSizeChangedListener(null);
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            surface = null;
            infos.clear();
        }
    }

    @Override
    public long getCurrentPosition() {
        try {
            if (mediaPlayer != null) {
                // Returns 0 both when there is no player and on failure, so a 0 does not tell
                // these apart.
                return mediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            LLog.e(TAG,"ylplayer getCurrent error:"+e.getMessage(),e);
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
            LLog.e(TAG,"ylplayer getDuration error:"+e.getMessage(),e);
        }
        return 0;
    }

    @Override
    public void setSurface(Surface surface) {
        // Stored even when there is no player, so createMediaPlayer and a resolution switch can
        // apply it later.
        this.surface = surface;
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            }
        } catch (Exception e) {
            LLog.e(TAG,"ylplayer setSurface error:"+e.getMessage(),e);
            innerError(ERROR_SET_SURFACE, 0);
        }
    }

    @Override
    public void setVolume(float left, float right) {
        try {
            if (mediaPlayer != null) {
                // A failure is reported as ERROR_SET_VOLUME and the player is reset.
                mediaPlayer.setVolume(left, right);
            }
        } catch (Exception e) {
            LLog.e(TAG,"ylplayer setVolume error:"+e.getMessage(),e);
            innerError(ERROR_SET_VOLUME, 0);
        }
    }

    @Override
    public void setLooping(boolean loop) {
        // The flag is always stored. For HLS the native player is forced not to loop, and
        // onCompletion restarts playback instead.
        this.loop = loop;
        try {
            if (mediaPlayer != null) {
                if (!isHls) {
                    mediaPlayer.setLooping(loop);
                } else {
                    mediaPlayer.setLooping(false);
                }
            }
        } catch (Exception e) {
            LLog.e(TAG,"ylplayer setLoop error:"+e.getMessage(),e);
        }
    }

    @Override
    public void setMaxSize(int with, int height) {
        // infos is empty for non-HLS sources and before the parseHls result arrives, so the call
        // does nothing then.
        if (infos.size() < 1) {
            return;
        }
        YlMediaPlayer player = new YlMediaPlayer();
        if (!isHls) {
            player.setLooping(loop);
        } else {
            player.setLooping(false);
        }
        // The position is taken before pausing and passed as seek-at-start, so the new variant
        // starts where the old one was. For example, a position of 42000 makes the new player
        // start at 42000.
        long time = mediaPlayer.getCurrentPosition();
        player.setOption(YlMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
        player.setOption(YlMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
        player.setOption(YlMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
        player.setOption(YlMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        player.setOption(YlMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", YlMediaPlayer.SDL_FCC_RV32);
        player.setOption(YlMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 3);
        player.setOption(YlMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 200 * 1024);
        player.setOption(YlMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        player.setOption(YlMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 0);
        player.setOption(YlMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 512 * 1024);
        player.setOption(YlMediaPlayer.OPT_CATEGORY_PLAYER, "seek-at-start", time);
        player.setOption(YlMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 0);
        player.setOption(YlMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100L);
        player.setOption(YlMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1);
        player.setOption(YlMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
        // 不自动重连
        player.setOption(YlMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 0);
        player.setOption(YlMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1);
        player.setOption(YlMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
        String url = null;
        // The loop does not break, so if several entries match, the last one wins.
        for (ResolutionInfo info : infos) {
            if (info.getWith() == with && info.getHeight() == height) {
                url = info.getUrl();
            }
        }
        // With no matching size, only the temporary player is released and the current one keeps
        // playing.
        if (TextUtils.isEmpty(url)) {
            player.release();
            return;
        }
        try {
            player.setDataSource(url);
            // The old player is paused only after setDataSource succeeds. If that throws an
            // IOException, the catch releases the new player and the old one keeps playing.
            mediaPlayer.pause();
            player.prepareAsync();
            player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                    player.release();
                    // The old player stays paused, so the failed switch is reported as a playback
                    // error, unless release() or reset() ran in the meantime.
                    if (!infos.isEmpty()) {
                        YLMediaPlayer.this.onError(iMediaPlayer, what, extra);
                    }
                    return true;
                }
            });
            // Size changes from the new player reach the callback even while it is still
            // preparing.
            player.setOnVideoSizeChangedListener(this);
            player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    // An empty list means reset or release ran after the switch began, so the
                    // prepared player is discarded and mediaPlayer is left alone.
                    if(infos.isEmpty()){
                        player.release();
                        return;
                    }
                    // The old player gives up the surface and is released before the new one gets
                    // the same surface.
                    YLMediaPlayer.this.mediaPlayer.stop();
                    YLMediaPlayer.this.mediaPlayer.setSurface(null);
                    YLMediaPlayer.this.mediaPlayer.release();
                    YLMediaPlayer.this.mediaPlayer = player;
                    YLMediaPlayer.this.mediaPlayer.setSurface(surface);
                    // The callback's onPrepared is not invoked for a switch. The new player is
                    // started here, and then this object's own listeners replace the ones set for
                    // the switch.
                    YLMediaPlayer.this.mediaPlayer.start();
                    YLMediaPlayer.this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    YLMediaPlayer.this.mediaPlayer.setOnPreparedListener(YLMediaPlayer.this);
                    YLMediaPlayer.this.mediaPlayer.setOnCompletionListener(YLMediaPlayer.this);
                    YLMediaPlayer.this.mediaPlayer.setOnBufferingUpdateListener(YLMediaPlayer.this);
                    YLMediaPlayer.this.mediaPlayer.setScreenOnWhilePlaying(true);
                    YLMediaPlayer.this.mediaPlayer.setOnSeekCompleteListener(YLMediaPlayer.this);
                    YLMediaPlayer.this.mediaPlayer.setOnErrorListener(YLMediaPlayer.this);
                    YLMediaPlayer.this.mediaPlayer.setOnInfoListener(YLMediaPlayer.this);

                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
        }
    }

    @Override
    public int[] getVideoSize() {
        // Returns {width, height}, or {0, 0} when there is no player.
        if (mediaPlayer != null) {
            return new int[]{mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight()};
        }
        return new int[2];
    }

    @Override
    public ArrayList<int[]> getAllSize() {
        ArrayList<int[]> list = new ArrayList<>();
        if (mediaPlayer != null) {
            YlTrackInfo[] trackInfos = mediaPlayer.getTrackInfo();
            Field streamMeta = null;
            try {
                streamMeta = YlTrackInfo.class.getDeclaredField("mStreamMeta");
                streamMeta.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (streamMeta != null) {
                for (YlTrackInfo info : trackInfos) {
                    try {
                        YlMediaMeta.IjkStreamMeta ijkStreamMeta = (YlMediaMeta.IjkStreamMeta) streamMeta.get(info);
                        if (info.getTrackType() == 1) {
                            list.add(new int[]{ijkStreamMeta.mWidth, ijkStreamMeta.mHeight});
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
        Collections.sort(list, new Comparator<int[]>() {
            @Override
            public int compare(int[] o1, int[] o2) {
                // Sorts by width, widest first: widths 1280, 1920 and 854 come out as 1920, 1280,
                // 854. Collections.sort is stable, so equal widths keep their track order.
                return o2[0] - o1[0];
            }
        });
        return list;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, final int percent) {
        // Each event method follows this pattern. On the main thread it calls the callback
        // directly; otherwise it posts to Dispatcher.MAIN and reads callBack when the task runs,
        // so a callback replaced in between gets the event.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (callBack != null) {
                callBack.onBufferProgress(percent);
            }
        } else {
            //子线程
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
        // HLS looping is emulated: start() is called again and no completion is reported.
        if (isHls && loop) {
            start();
        } else {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (callBack != null) {
                    callBack.onComplete();
                }
            } else {
                //子线程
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
        // Errors are forwarded with an empty message.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (callBack != null) {
                callBack.onError(what, extra, "");
            }
        } else {
            //子线程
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
            //子线程
            CoroutineLRZContext.Execute(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.onPrepared();
                    }
                }
            });
        }
        if (!isHls) {
            infos.clear();
            return;
        }
        YlTrackInfo[] info = mediaPlayer.getTrackInfo();
        if (info.length <= 3) {
            infos.clear();
            return;
        }
        // The URI is captured so the asynchronous parse result can be checked against the source
        // still loaded.
        String uri = mediaPlayer.getDataSource();
        HttpProxy.getInstance().parseHls(uri, new Result<HashMap<String, ResolutionInfo>>() {
            @Override
            public void callBack(HashMap<String, ResolutionInfo> maps) {
                // An empty parse result keeps the previous list rather than clearing it, and a result
                // for a source replaced in the meantime is dropped.
                if (!maps.isEmpty() && mediaPlayer != null && uri.equals(mediaPlayer.getDataSource())) {
                    infos.clear();
                    infos.addAll(maps.values());
                }
            }
        });
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (callBack != null) {
                callBack.onSeekComplete();
            }
        } else {
            //子线程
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

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, final int width, final int height, final int sarNum, final int sarDen) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (callBack != null) {
                if (sarNum != 0 && sarDen != 0) {
                    if (sarNum > sarDen) {
                        callBack.onVideoSizeChanged(width * sarNum / sarDen, height);
                    } else {
                        callBack.onVideoSizeChanged(width, height * sarDen / sarNum);
                    }
                } else {
                    callBack.onVideoSizeChanged(width, height);
                }
            }
        } else {
            //子线程
            CoroutineLRZContext.Execute(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        if (sarNum != 0 && sarDen != 0) {
                            if (sarNum > sarDen) {
                                callBack.onVideoSizeChanged(width * sarNum / sarDen, height);
                            } else {
                                callBack.onVideoSizeChanged(width, height * sarDen / sarNum);
                            }
                        } else {
                            callBack.onVideoSizeChanged(width, height);
                        }
                    }
                }
            });

        }
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, final int what, final int extra) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // An info event whose extra equals MEDIA_ERROR_IO is reported as an error with the
            // message "io error", not as info.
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
            //子线程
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

    @Override
    public void reset() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(null);
                mediaPlayer.release();
            }
        }catch (Exception e){
            LLog.e(TAG,"ylplayer reset error:"+e.getMessage(),e);
        }
        infos.clear();
        createMediaPlayer();
    }

    @Override
    public void setSpeed(float speed) {
        if (mediaPlayer != null) {
            // The speed is not stored, so a player built later by reset or by a switch does not
            // get it.
            mediaPlayer.setSpeed(speed);
        }
    }


    /**
     * setLooping reads isHls, so setDataSource must set isHls before calling this. The surface is
     * applied last, after the options.
     */
    public void createMediaPlayer() {
        mediaPlayer = new YlMediaPlayer();
        setLooping(loop);
        initOption();
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
    }


    /**
     * The callback is notified before the reset. Off the main thread the notice is only posted, so
     * the reset can run before the callback sees the error. After the reset the player has no
     * source until setDataSource is called again.
     */
    public void innerError(int what, int extra) {
        if (mediaPlayer != null) {
            onError(mediaPlayer, what, extra);
            reset();
        }
    }
}
