/*
 * Wraps the platform MediaPlayer behind IYLMediaPlayer. It creates or resets one player per data
 * source and forwards every listener event to a single OnInnerPlayerCallBack on the main thread.
 * Control calls run inside try/catch. Failures in start, prepare, pause, stop, setSurface and
 * setVolume go through innerError, which reports an error and then resets the player. For HLS
 * sources, HttpProxy fills infos with the stream's variants later; getAllSize lists them, and
 * setMaxSize swaps in a second player at another resolution. The usual order is setDataSource,
 * then prepare, then start once onPrepared has arrived.
 */
package com.zenvorio.player.ylplayer;

import static com.zenvorio.player.utils.Constant.ERROR_PAUSE;
import static com.zenvorio.player.utils.Constant.ERROR_PREPARE;
import static com.zenvorio.player.utils.Constant.ERROR_SET_SURFACE;
import static com.zenvorio.player.utils.Constant.ERROR_SET_VOLUME;
import static com.zenvorio.player.utils.Constant.ERROR_START;
import static com.zenvorio.player.utils.Constant.ERROR_STOP;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.LLog;
import com.lrz.coroutine.handler.CoroutineLRZContext;
import com.zenvorio.common.Result;
import com.zenvorio.common.Util;
import com.zenvorio.player.core.HttpProxy;
import com.zenvorio.player.core.ResolutionInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class SystemMediaPlayer implements IYLMediaPlayer, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {
    /**
     * setMaxSize replaces this instance with its candidate player and releases the old one, and
     * release() sets it to null, so do not hold on to a reference to it.
     */
    public MediaPlayer mediaPlayer;
    private final String TAG = "YL_PLAYER_MP";
    /**
     * Each listener checks this for null at delivery time, so events that arrive before
     * setPlayerCallback are dropped.
     */
    private OnInnerPlayerCallBack callBack;
    /**
     * Kept so that createMediaPlayer and the resolution switch can attach it to a new player.
     * Cleared by release().
     */
    private Surface surface;
    @Override
    public void setPlayerCallback(OnInnerPlayerCallBack callback) {
        this.callBack = callback;
    }

    private boolean isHls = false;
    /**
     * Resolution variants of the current HLS source. It is empty for non-HLS sources, after reset
     * or release, and until the playlist parse returns. The switch callbacks treat empty as "the
     * source was dropped meanwhile".
     */
    private ArrayList<ResolutionInfo> infos = new ArrayList<>();

    @Override
    public void setDataSource(String url) {
        setDataSource(url, null);
    }

    /**
     * Null after reset or release. The HLS callback compares against it, and setMaxSize falls back
     * to it when the width is 0.
     */
    private String url = null;

    @Override
    public void setDataSource(final String url, Map<String, String> headerMap) {
        try {
            if (mediaPlayer != null) {
                reset();
            } else {
                createMediaPlayer();
            }
            // reset() clears the stored url, so remember the new one afterwards
            this.url = url;
            Uri uri = Uri.parse(url);
            isHls = url.contains(".m3u8");
            if (headerMap == null) {
                headerMap = new HashMap<>();
            }
            // Writes into the caller's map and replaces any Range value the caller had set.
            headerMap.put("Range", "bytes=0-");
            mediaPlayer.setDataSource(Util.getApp(), uri, headerMap);
            if (isHls) {
                HttpProxy.getInstance().parseHls(url, new Result<HashMap<String, ResolutionInfo>>() {
                    @Override
                    public void callBack(HashMap<String, ResolutionInfo> infoHashMap) {
                        // A result for a source replaced in the meantime is dropped.
                        if (!infoHashMap.isEmpty() && url.equals(SystemMediaPlayer.this.url)) {
                            infos.clear();
                            infos.addAll(infoHashMap.values());
                        }
                    }
                });
            } else {
                // Keeps getAllSize empty for a non-HLS source.
                infos.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers this object for every event. release() unregisters the same set before it frees
     * the player.
     */
    private void initOption() {
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
    }

    @Override
    public void start() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        } catch (Exception e) {
            LLog.e(TAG, "player start error:" + e.getMessage(), e);
            // A call on an unprepared player throws IllegalStateException. After reporting it,
            // innerError resets the player, so the source must be set again.
            innerError(ERROR_START, 0);
        }
    }

    @Override
    public void prepare() {
        try {
            // With no player yet, the NullPointerException is caught, but innerError does nothing,
            // so no callback fires.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LLog.e(TAG, "player prepare error:" + e.getMessage(), e);
            innerError(ERROR_PREPARE, 0);
        }
    }

    @Override
    public void pause() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        } catch (Throwable e) {
            LLog.e(TAG, "player pause error:" + e.getMessage(), e);
            innerError(ERROR_PAUSE, 0);
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                LLog.e(TAG, "player stop error:" + e.getMessage(), e);
                innerError(ERROR_STOP, 0);
            }
        }
    }

    @Override
    public boolean isPlaying() {
        try {
            if (mediaPlayer != null) {
                // Any failure is swallowed and reported as not playing.
                return mediaPlayer.isPlaying();
            }
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    public void seekTo(long time) {
        try {
            // The long is narrowed to int milliseconds, so positions above Integer.MAX_VALUE
            // (about 24.8 days) wrap around.
            mediaPlayer.seekTo((int) time);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isLoop() {
        if (mediaPlayer != null) {
            try {
                return mediaPlayer.isLooping();
            } catch (Exception e) {
                LLog.e(TAG, "player isLoop error:" + e.getMessage(), e);
            }
        }
        return false;
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            if (isPlaying()) {
                mediaPlayer.stop();
            }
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
            url = null;
            infos.clear();
        }
    }

    /**
     * Remembered so that createMediaPlayer and the resolution switch can reapply it.
     */
    private boolean loop = false;

    @Override
    public long getCurrentPosition() {
        try {
            if (mediaPlayer != null) {
                // Returns 0 when there is no player or the query throws.
                return mediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            LLog.e(TAG, "player getCurrent error:" + e.getMessage(), e);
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
            LLog.e(TAG, "player getDuration error:" + e.getMessage(), e);
        }
        return 0;
    }

    @Override
    public void setSurface(Surface surface) {
        // Stored before the attempt, so it still reaches the next player even when there is none
        // yet or the call fails.
        this.surface = surface;
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            }
        } catch (Exception e) {
            LLog.e(TAG, "player setSurface error:" + e.getMessage(), e);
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
            LLog.e(TAG, "player setVolume error:" + e.getMessage(), e);
            innerError(ERROR_SET_VOLUME, 0);
        }
    }

    @Override
    public void reset() {
        if (mediaPlayer != null) {
            // Returns the player to idle. Clearing infos and url makes pending playlist results
            // and switch callbacks for the old source discard themselves.
            mediaPlayer.reset();
            infos.clear();
            url = null;
        }
    }

    @Override
    public void setSpeed(float speed) {
        // PlaybackParams needs API 23. Below that, the call does nothing.
        // A player whose source failed to load rejects the change, as it rejects prepare.
        try {
            if (mediaPlayer != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PlaybackParams params = new PlaybackParams();
                params.setSpeed(speed);
                mediaPlayer.setPlaybackParams(params);
            }
        } catch (Exception e) {
            LLog.e(TAG, "player setSpeed error:" + e.getMessage(), e);
        }
    }

    @Override
    public void setLooping(boolean isLooping) {
        // Stored even without a player, so createMediaPlayer and the resolution switch reapply it.
        this.loop = isLooping;
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setLooping(isLooping);
            }
        } catch (Exception e) {
            LLog.e(TAG, "player setLoop error:" + e.getMessage(), e);
        }
    }

    @Override
    public int[] getVideoSize() {
        if (mediaPlayer != null) {
            return new int[]{mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight()};
        }
        // Returns {0, 0} when there is no player.
        return new int[2];
    }

    @Override
    public void setMaxSize(final int with, final int height) {
        if (infos.size() < 1) {
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        // Captured before the pause, so the new player resumes from this point.
        final int time = mediaPlayer.getCurrentPosition();
        String targetUrl = null;
        for (ResolutionInfo info : infos) {
            // If several variants match, the last one wins.
            if (info.getWith() == with && info.getHeight() == height) {
                targetUrl = info.getUrl();
            }
        }
        // A width of 0 selects the source URL itself instead of a variant.
        if (with == 0) {
            targetUrl = this.url;
        }
        if (TextUtils.isEmpty(targetUrl)) {
            player.release();
            return;
        }

        try {
            player.setDataSource(targetUrl);
            mediaPlayer.pause();
            player.prepareAsync();
            // A candidate that fails is released here and never replaces the current player, which
            // stays paused, so the failure is reported as a playback error unless reset() or
            // release() ran in the meantime.
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.release();
                    if (!infos.isEmpty()) {
                        SystemMediaPlayer.this.onError(mp, what, extra);
                    }
                    return true;
                }
            });
            player.setOnVideoSizeChangedListener(this);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Empty infos means reset() or release() ran while the candidate was
                    // preparing, so the candidate is discarded and the current state is left
                    // alone.
                    if (infos.isEmpty()) {
                        mp.release();
                        return;
                    }
                    // The old player is stopped, detached from the surface and released before the
                    // swap. The new one then gets the saved loop flag and surface, seeks to the
                    // captured time and starts. This player was not built by createMediaPlayer, so
                    // its listeners are wired here; the size listener was already set before
                    // preparing.
                    mediaPlayer.stop();
                    mediaPlayer.setSurface(null);
                    mediaPlayer.release();
                    mediaPlayer = mp;
                    mediaPlayer.setLooping(loop);
                    mediaPlayer.setSurface(surface);
                    mediaPlayer.seekTo(time);
                    mediaPlayer.start();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setOnPreparedListener(SystemMediaPlayer.this);
                    mediaPlayer.setOnCompletionListener(SystemMediaPlayer.this);
                    mediaPlayer.setOnBufferingUpdateListener(SystemMediaPlayer.this);
                    mediaPlayer.setScreenOnWhilePlaying(true);
                    mediaPlayer.setOnSeekCompleteListener(SystemMediaPlayer.this);
                    mediaPlayer.setOnErrorListener(SystemMediaPlayer.this);
                    mediaPlayer.setOnInfoListener(SystemMediaPlayer.this);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
        }
    }

    @Override
    public ArrayList<int[]> getAllSize() {
        ArrayList<int[]> sizes = new ArrayList<>();
        for (ResolutionInfo info : infos) {
            sizes.add(new int[]{info.getWith(), info.getHeight()});
        }
        Collections.sort(sizes, new Comparator<int[]>() {
            @Override
            public int compare(int[] o1, int[] o2) {
                return o2[0] - o1[0];
            }
        });
        return sizes;
    }

    @Override
    public void onPrepared(final MediaPlayer mediaPlayer) {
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
    }

    @Override
    public void onCompletion(final MediaPlayer mediaPlayer) {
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

    @Override
    public void onBufferingUpdate(MediaPlayer mp, final int percent) {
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
    public void onSeekComplete(MediaPlayer mediaPlayer) {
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

    @Override
    public boolean onError(MediaPlayer mp, final int what, final int extra) {

        // An error with what -38 and extra 0 is consumed silently and never reaches the callback.
        if (what == -38 && extra == 0) {
            return true;
        }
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
    public boolean onInfo(MediaPlayer mp, final int what, final int extra) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // An info event whose extra equals MEDIA_ERROR_IO is sent as an error with the message
            // "io error"; every other event goes through as info.
            if (extra == MediaPlayer.MEDIA_ERROR_IO) {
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
                    if (extra == MediaPlayer.MEDIA_ERROR_IO) {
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
    public void onVideoSizeChanged(MediaPlayer mp, final int width, final int height) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (callBack != null) {
                callBack.onVideoSizeChanged(width, height);
            }
        } else {
            CoroutineLRZContext.Execute(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.onVideoSizeChanged(width, height);
                    }
                }
            });
        }
    }

    /**
     * Builds a fresh player with the current loop flag, all listeners, and the stored surface if
     * there is one.
     */
    public void createMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(loop);
        initOption();
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    /**
     * Sends code as the error's what value, then resets the player, which drops the source and its
     * variants. Does nothing when there is no player.
     */
    public void innerError(int code, int extra) {
        if (mediaPlayer != null) {
            onError(mediaPlayer, code, extra);
            reset();
        }
    }
}
