/*
 * Wraps an ExoPlayer instance behind the IYLMediaPlayer interface and turns its listener events
 * into OnInnerPlayerCallBack calls. setDataSource builds or rebuilds the player and sets the
 * source. prepare() then raises isPreparing, the first READY state fires onPrepared, and start()
 * begins playback. The track selector, surface and loop flag live in fields that outlive any one
 * player, so createMediaPlayer gives each rebuilt instance the same selector, output and repeat
 * mode. Most control failures are logged and passed to innerError, which reports a Constant code
 * and then resets to a fresh player.
 */
package com.zenvorio.player.ylplayer;

import static android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START;
import static com.google.android.exoplayer2.Player.DISCONTINUITY_REASON_AUTO_TRANSITION;
import static com.google.android.exoplayer2.Player.DISCONTINUITY_REASON_INTERNAL;
import static com.google.android.exoplayer2.Player.DISCONTINUITY_REASON_REMOVE;
import static com.google.android.exoplayer2.Player.DISCONTINUITY_REASON_SEEK;
import static com.google.android.exoplayer2.Player.DISCONTINUITY_REASON_SKIP;
import static com.google.android.exoplayer2.Player.REPEAT_MODE_ALL;
import static com.google.android.exoplayer2.Player.REPEAT_MODE_OFF;
import static com.google.android.exoplayer2.Player.STATE_BUFFERING;
import static com.google.android.exoplayer2.Player.STATE_ENDED;
import static com.google.android.exoplayer2.Player.STATE_IDLE;
import static com.google.android.exoplayer2.Player.STATE_READY;
import static com.zenvorio.player.utils.Constant.ERROR_PAUSE;
import static com.zenvorio.player.utils.Constant.ERROR_PREPARE;
import static com.zenvorio.player.utils.Constant.ERROR_SET_SURFACE;
import static com.zenvorio.player.utils.Constant.ERROR_SET_VOLUME;
import static com.zenvorio.player.utils.Constant.ERROR_START;
import static com.zenvorio.player.utils.Constant.ERROR_STOP;

import android.view.Surface;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector.Parameters;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.lrz.coroutine.LLog;
import com.zenvorio.common.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("ALL")
public class ExoMediaPlayer implements IYLMediaPlayer, Player.Listener {

    private final String TAG = "YL_PLAYER_MP";

    /**
     * True from prepare() until the next READY state. It gates onPrepared and decides whether
     * onRenderedFirstFrame reports at once or leaves the report for start().
     */
    private boolean isPreparing = false;
    private boolean isSeeking = false;
    /**
     * Kept apart from the player so that each player built by createMediaPlayer gets the same
     * repeat mode.
     */
    private boolean loop = false;
    /**
     * May be null; each use in this class checks it first.
     */
    private OnInnerPlayerCallBack callBack;
    /**
     * Null until the first setDataSource. reset() releases it and replaces it with a new instance.
     */
    private SimpleExoPlayer mediaPlayer;

    /**
     * Created on the first createMediaPlayer and reused by later rebuilds. Each rebuild strips its
     * selection overrides.
     */
    public DefaultTrackSelector trackSelector;

    /**
     * Remembered so that createMediaPlayer can attach the same surface to every new player.
     */
    private Surface surface;

    /**
     * Set when a frame renders while still preparing: start() then sends the rendering-start
     * info instead.
     */
    public boolean isFirstFrame = false;

    @Override
    public void setDataSource(String path) {
        setDataSource(path, null);
    }

    /**
     * The first call builds a player; later calls go through reset(), which releases the old one.
     * Any exception is only printed, so a failure sets no source and reports nothing to the
     * callback.
     */
    @Override
    public void setDataSource(String url, Map<String, String> headers) {
        try {
            if (mediaPlayer != null) {
                reset();
            } else {
                createMediaPlayer();
            }

            // Null headers become a new map. A map supplied by the caller is modified in place. The
            // headers go with the media requests as well as with DRM licence requests.
            if (headers == null) {
                headers = new HashMap<>();
            }
            // The whole resource is requested from byte 0, and any Range entry already in the map
            // is replaced.
            headers.put("Range", "bytes=0-");

            MediaItem mediaItem = new MediaItem.Builder()
                    .setUri(url)
                    .setDrmLicenseRequestHeaders(headers)
                    .build();
            // The HTTP factory sends the same headers as default request properties.
            // DefaultDataSourceFactory wraps it so that non-HTTP URIs such as local files can also
            // be read.
            mediaPlayer.setMediaSource(new DefaultMediaSourceFactory(new DefaultDataSourceFactory(Util.getApp(),
                    new DefaultHttpDataSource.Factory().setDefaultRequestProperties(headers))).createMediaSource(mediaItem));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPlayerCallback(OnInnerPlayerCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Called for each new player. playWhenReady stays false, so preparing never starts playback by
     * itself; only start() calls play().
     */
    public void initOption() {
        mediaPlayer.addListener(this);
        mediaPlayer.setPlayWhenReady(false);
    }

    @Override
    public void start() {
        try {
            if (mediaPlayer != null) {
                // Sends the first-frame info that onRenderedFirstFrame held back during
                // preparation, then clears the flag so it is sent once.
                if (isFirstFrame && callBack != null) {
                    callBack.onInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    isFirstFrame = false;
                }

                long currentPosition = mediaPlayer.getCurrentPosition();
                long duration = mediaPlayer.getDuration();
                // Near the end, playback restarts from the beginning. For example, position 9,900
                // in a 10,000 ms clip gives 100, which is below 200, so it seeks to 0 before
                // playing.
                if ((duration - currentPosition) < 200) {
                    mediaPlayer.seekTo(0);
                }
                mediaPlayer.play();
            }
        } catch (Exception e) {
            LLog.e(TAG,"exo start error:"+e.getMessage(),e);
            innerError(ERROR_START, 0);
        }
    }

    /**
     * Clears any held first-frame flag and marks preparation, so the next READY state fires
     * onPrepared. Before any setDataSource the player is null, and the resulting exception reaches
     * innerError, which reports nothing while there is no player.
     */
    @Override
    public void prepare() {
        try {
            isFirstFrame = false;
            isPreparing = true;
            mediaPlayer.prepare();
        } catch (Exception e) {
            LLog.e(TAG,"exo prepare error:"+e.getMessage(),e);
            innerError(ERROR_PREPARE, 0);
        }
    }

    /**
     * Reads the live player's repeat mode, not the loop field. Before a player exists it returns
     * false even after setLooping(true).
     */
    @Override
    public boolean isLoop() {
        if (mediaPlayer != null) {
            try {
                return mediaPlayer.getRepeatMode() == REPEAT_MODE_ALL;
            } catch (Exception e) {
                LLog.e(TAG,"exo isLoop error:"+e.getMessage(),e);
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Pins video to the track whose size equals with by height exactly. A negative dimension, or
     * no mapped tracks yet, re-applies the current parameters unchanged, so earlier overrides stay
     * in force. If no track matches, the video renderer's overrides are still cleared and the
     * selector chooses freely.
     */
    @Override
    public void setMaxSize(int with, int height) {
        Parameters parameters = trackSelector.getParameters();
        DefaultTrackSelector.ParametersBuilder parametersBuilder = parameters.buildUpon();
        if (with < 0 || height < 0) {
            trackSelector.setParameters(parametersBuilder);
            return;
        }

        MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            trackSelector.setParameters(parametersBuilder);
            return;
        }

        // Overrides are cleared for each renderer visited, and the loop stops at the first video
        // renderer with tracks. Only its first track group is searched, and an override is set only
        // on an exact width and height match.
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            parametersBuilder.clearSelectionOverrides(i);
            if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_VIDEO && mappedTrackInfo.getTrackGroups(i).length > 0) {
                // 获取视频轨道信息
                TrackGroup group = mappedTrackInfo.getTrackGroups(i).get(0);

                if (group.length > 0) {
                    for (int j = 0; j < group.length; j++) {
                        if (group.getFormat(j).width == with && group.getFormat(j).height == height) {
                            // SelectionOverride(0, j) picks track j of group 0. For example, with
                            // formats 1920x1080 and 1280x720, a call with 1280 and 720 selects j =
                            // 1.
                            parametersBuilder.setSelectionOverride(i, mappedTrackInfo.getTrackGroups(i),
                                    new DefaultTrackSelector.SelectionOverride(0, j));
                            break;
                        }
                    }
                }

                break;
            }
        }
        trackSelector.setParameters(parametersBuilder);
    }

    /**
     * Returns {width, height} from the player's current video size. Without a player it returns an
     * empty array, so callers must check the length before indexing.
     */
    @Override
    public int[] getVideoSize() {
        if (mediaPlayer != null) {
            return new int[]{
                    // 取宽
                    mediaPlayer.getVideoSize().width,
                    // 取高
                    mediaPlayer.getVideoSize().height
            };
        }
        return new int[]{};
    }

    @Override
    public ArrayList<int[]> getAllSize() {
        // Width and height of every format in the first track group of the first video renderer
        // with tracks. The list is empty before tracks are mapped and for audio-only media.
        ArrayList result = new ArrayList<int[]>();
        MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return result;
        }

        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_VIDEO && mappedTrackInfo.getTrackGroups(i).length > 0) {
                // 获取视频轨道信息
                TrackGroup group = mappedTrackInfo.getTrackGroups(i).get(0);

                if (group.length > 0) {
                    for (int j = 0; j < group.length; j++) {
                        result.add(new int[]{
                                group.getFormat(j).width, group.getFormat(j).height
                        });
                    }
                }
                break;
            }
        }
        return result;
    }

    /**
     * Catches Throwable rather than Exception, so errors as well as exceptions end in innerError.
     */
    @Override
    public void pause() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        } catch (Throwable e) {
            LLog.e(TAG,"exo pause error:"+e.getMessage(),e);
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

    /**
     * Stopping keeps this player instance; ExoPlayer needs prepare() again before it can play
     * after stop.
     */
    @Override
    public void stop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                LLog.e(TAG,"exo stop error:"+e.getMessage(),e);
                innerError(ERROR_STOP, 0);
            }
        }
    }

    /**
     * The time is in milliseconds. Completion is reported by onPositionDiscontinuity with the seek
     * reason. That path also reports the seek to 0 made inside start().
     */
    @Override
    public void seekTo(long time) {
        if (mediaPlayer != null) {
            isSeeking = true;
            mediaPlayer.seekTo(time);
        }
    }

    /**
     * Mutes the player and detaches this listener before releasing, so no further events reach the
     * callback. The surface and selector are dropped, so the next setDataSource builds a new
     * selector and shows no video until setSurface is called again.
     */
    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0);
            mediaPlayer.removeListener(this);
            mediaPlayer.release();
            surface = null;
            trackSelector = null;
        }
    }

    /**
     * Returns 0 when there is no player or the player throws.
     */
    @Override
    public long getCurrentPosition() {
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            LLog.e(TAG,"exo getCurrent error:"+e.getMessage(),e);
        }
        return 0;
    }

    /**
     * Returns 0 when there is no player or the call throws. Otherwise it returns the player's own
     * value, which is C.TIME_UNSET while the duration is unknown.
     */
    @Override
    public long getDuration() {
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.getDuration();
            }
        } catch (Exception e) {
            LLog.e(TAG,"exo getDuration error:"+e.getMessage(),e);
        }
        return 0;
    }

    /**
     * The surface is stored even when no player exists, and createMediaPlayer attaches it later.
     * Passing null detaches video output.
     */
    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setVideoSurface(surface);
            }
        } catch (Exception e) {
            LLog.e(TAG,"exo setSurface error:"+e.getMessage(),e);
            innerError(ERROR_SET_SURFACE, 0);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(leftVolume);
            }
        } catch (Exception e) {
            LLog.e(TAG,"exo setVolume error:"+e.getMessage(),e);
            innerError(ERROR_SET_VOLUME, 0);
        }
    }

    @Override
    public void setLooping(boolean isLooping) {
        // Stored first so that a player built later uses the same mode. REPEAT_MODE_ALL repeats
        // the single media item.
        loop = isLooping;
        try {
            if (null != mediaPlayer) {
                mediaPlayer.setRepeatMode(isLooping ? REPEAT_MODE_ALL : REPEAT_MODE_OFF);
            }
        } catch (Exception e) {
            LLog.e(TAG,"exo setLoop error:"+e.getMessage(),e);
        }
    }


    @Override
    public void onPlaybackStateChanged(int state) {
        switch (state) {
            case STATE_IDLE:
                // 播放器的初始状态，初始化、停止和出现错误时都会恢复到这里
                break;
            case STATE_BUFFERING:
                // 加载媒体数据时会回到这状态
                if (null != callBack) {
                    // A fixed 99 is sent each time buffering starts; it is not a measured
                    // percentage.
                    callBack.onBufferProgress(99);
                }
                break;
            case STATE_READY:
                // 播放器准备就绪，可以立即从当前位置开始播放视频
                if (isPreparing) {
                    // Only the first READY after prepare() reports onPrepared. A READY state after
                    // a seek or rebuffer does nothing because the flag is already clear.
                    isPreparing = false;
                    if (null != callBack) {
                        callBack.onPrepared();
                    }
                }
                break;
            case STATE_ENDED:
                // 播放器播放完成
                if (null != callBack) callBack.onComplete();
                break;
        }
    }

    @Override
    public void onMetadata(Metadata metadata) {

    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onCues(List<Cue> cues) {

    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        // Only seeks reach the callback. The other reasons are ignored.
        switch (reason) {
            case DISCONTINUITY_REASON_SEEK:
                // 表示由于已运行查找命令而导致用户启动的查找或内部调整造成位置不连续。
                if (null != callBack) callBack.onSeekComplete();
                break;
            case DISCONTINUITY_REASON_REMOVE:
                // 说明由于在扩展时间轴中删除了时段而导致位置不连续。
                break;
            case DISCONTINUITY_REASON_SKIP:
                // 当由于已播放内容中未观看到的一个或多个周期而跳过时段时，会发生此情况。
                break;
            case DISCONTINUITY_REASON_AUTO_TRANSITION:
                // 自动转出
                break;
            case DISCONTINUITY_REASON_INTERNAL:
                // 表示由于内部实现细节而导致不连续。
                break;
        }

    }

    /**
     * Passes the exception type as both codes. Unlike innerError, it does not reset the player.
     */
    @Override
    public void onPlayerError(ExoPlaybackException exoPlaybackException) {
        if (null != callBack) {
            callBack.onError(exoPlaybackException.type, exoPlaybackException.type, exoPlaybackException.getMessage());
        }
    }

    /**
     * Only width and height reach the callback; rotation and pixel ratio are not passed on.
     */
    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        if (null != callBack) {
            callBack.onVideoSizeChanged(width, height);
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        // Set only while preparing, when the report is held back for start(); otherwise it is
        // reported here, once.
        isFirstFrame = isPreparing;
        // prepare 完成过之后在触发
        if (!isPreparing) {
            if (null != callBack) {
                callBack.onInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        }
    }

    /**
     * Always ends with a new player, even when none existed before. A failure while releasing is
     * only logged so that the rebuild still runs. The new player has no source, so setDataSource
     * and prepare() are needed again.
     */
    @Override
    public void reset() {
        isPreparing = false;
        isFirstFrame = false;
        try {
            if (mediaPlayer != null) {
                // remove surface
                mediaPlayer.clearVideoSurface();
                mediaPlayer.release();
            }
        } catch (Exception e) {
            LLog.e(TAG,"exo reset error:"+e.getMessage(),e);
        }
        createMediaPlayer();
    }

    /**
     * Has no effect before a player exists. The speed is not stored, so a player rebuilt by
     * reset() plays at normal speed.
     */
    @Override
    public void setSpeed(float speed) {
        if (mediaPlayer != null) {
            mediaPlayer.setPlaybackSpeed(speed);
        }
    }

    /**
     * Does not release an existing player; reset() does that before calling here. It clears the
     * flags, strips overrides from the shared selector, builds the player on that selector, and
     * then reapplies repeat mode, listener and surface in that order.
     */
    public void createMediaPlayer() {
        isPreparing = false;
        isFirstFrame = false;
        if (trackSelector == null) {
            trackSelector = new DefaultTrackSelector(Util.getApp());
        }

        Parameters trackSelectionParameters = trackSelector.getParameters()
                .buildUpon()
                .clearSelectionOverrides()
                .build();

        trackSelector.setParameters(trackSelectionParameters);
        mediaPlayer = new SimpleExoPlayer.Builder(Util.getApp()).setTrackSelector(trackSelector).build();
        mediaPlayer.setRepeatMode(loop ? REPEAT_MODE_ALL : REPEAT_MODE_OFF);
        initOption();
        if (null != surface) {
            mediaPlayer.setVideoSurface(surface);
        }
    }

    /**
     * Sends what and extra with a fixed message, then resets. The reset drops the source, so
     * playback must be set up again. When no player exists, nothing is reported and nothing is
     * reset.
     */
    public void innerError(final int what, final int extra) {
        if (mediaPlayer != null) {
            if (callBack != null) callBack.onError(what, extra, "see code");
            reset();
        }
    }
}
