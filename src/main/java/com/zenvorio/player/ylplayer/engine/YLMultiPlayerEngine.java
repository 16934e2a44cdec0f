/*
 * Keeps a small pool of YLPlayerView instances so that one video plays over an anchor view while
 * others are prepared ahead of time. Idle views sit in idlePlayer, preloaded ones in usingPlayer
 * keyed by video ID, and the playing one in currentPlayerView; play() retires the current view to
 * the idle list, then takes a preloaded view or a pooled one and lays it over the anchor by
 * translating it to the anchor's screen position. A cover view inside the anchor stays visible
 * until the first frame renders, and the controller view is kept inside the anchor. Player events
 * go to a PlayerReportManager, the global callback from YLPlayerConfig and the engine's own
 * callback. Full screen moves the current view into a black container in the activity's content
 * and back.
 */
package com.zenvorio.player.ylplayer.engine;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.FloatRange;

import com.lrz.coroutine.LLog;
import com.yl.metadata.ALVideoServer;
import com.zenvorio.common.ToastUtil;
import com.zenvorio.common.Util;
import com.zenvorio.player.R;
import com.zenvorio.player.ylplayer.ITaskInfo;
import com.zenvorio.player.ylplayer.OnPlayerStateChanged;
import com.zenvorio.player.ylplayer.OnPlayerViewCallBack;
import com.zenvorio.player.ylplayer.PlayerState;
import com.zenvorio.player.ylplayer.PlayerStyle;
import com.zenvorio.player.ylplayer.SystemMediaPlayer;
import com.zenvorio.player.ylplayer.VideoData;
import com.zenvorio.player.ylplayer.YLPlayerConfig;
import com.zenvorio.player.ylplayer.YLPlayerView;
import com.zenvorio.player.ylplayer.callback.OnPlayerCallBack;
import com.zenvorio.player.ylplayer.ui.IYLPlayerUI;
import com.zenvorio.report.IPlayerReporter;
import com.zenvorio.report.PlayerReportManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

/**
 * Listens for scrolls in the player's view tree, so the player is realigned with its anchor, and
 * for layout changes of the container, so the player is resized to the cover.
 */
public class YLMultiPlayerEngine implements IYLPlayerEngine, ViewTreeObserver.OnScrollChangedListener, View.OnLayoutChangeListener {

    private final String TAG = "YL_PLAYER";

    /**
     * Always builds a new engine; its views get no parent until a container or anchor is given.
     */
    public static YLMultiPlayerEngine getEngineByContext(Context context) {
        return new YLMultiPlayerEngine(context);
    }

    public static YLMultiPlayerEngine getEngineByContainer(ViewGroup container) {
        return getEngineByContainer(container, 0);
    }

    /**
     * findViewWithTag also checks the container itself and all descendants, so a container that
     * already holds one of this engine's views reuses the engine stored on that view. The radius
     * argument is then ignored.
     */
    public static YLMultiPlayerEngine getEngineByContainer(ViewGroup container, int radius) {
        YLPlayerView existView = container.findViewWithTag(playerTag);
        if (existView == null) {
            return new YLMultiPlayerEngine(container, radius);
        } else {
            return (YLMultiPlayerEngine) existView.getTag(R.id.yl_engine_player);
        }
    }

    /**
     * Creates no views and leaves videos and reporter unset, so the methods that read them need an
     * engine made through one of the other constructors.
     */
    public YLMultiPlayerEngine() {
    }

    public YLMultiPlayerEngine(ViewGroup container) {
        this(container, 0);
    }

    @Override
    public void setPlayerCallBack(OnPlayerCallBack playerCallBack) {
        this.playerCallBack = playerCallBack;
    }

    @Override
    public OnPlayerCallBack getPlayerCallBack() {
        return playerCallBack;
    }

    /**
     * The views are built but not added to any parent; setPlayerParent adds them once an anchor or
     * container is set.
     */
    public YLMultiPlayerEngine(Context context) {
        initView(context);
    }

    /**
     * playerNum counts views this engine has created and starts at 1 for the view built in
     * initView. getPlayerView raises it while it stays below maxPlayer, and the native-player swap
     * lowers it again when a view is released.
     */
    private int playerNum = 1;
    private int maxPlayer = 3;

    /**
     * Holds the VideoData of each video ID handed to play or prePlay, including its retry count;
     * stop removes the current one and release clears the map.
     */
    private HashMap<String, VideoData> videos;
    /**
     * Insertion order matters here: with no idle view and a full pool, getPlayerView takes the
     * oldest inserted entry.
     */
    private final LinkedHashMap<String, YLPlayerView> usingPlayer = new LinkedHashMap<>();

    /**
     * Views with no video. They are taken from the tail with removeLast, while play, stop and
     * preload errors put views back at the head, so a returned view waits behind those that were
     * already idle.
     */
    private final LinkedList<YLPlayerView> idlePlayer = new LinkedList<>();

    @Override
    public IYLPlayerEngine videoLoop(boolean loop) {
        // Pooled views get the flag when their next source is set in prePlay or playVideo.
        isVideoLoop = loop;
        if (currentPlayerView != null) {
            currentPlayerView.setLooping(isVideoLoop);
        }
        return this;
    }

    /**
     * Only the current view takes the style; checkViewSize runs again because styles up to
     * STYLE_MATCH follow the cover's size and others keep their own.
     */
    public IYLPlayerEngine setPlayStyle(float style) {
        if (currentPlayerView != null) {
            currentPlayerView.setStyle(style);
            checkViewSize(cover, currentPlayerView);
        }
        return this;
    }

    @Override
    public boolean isLoop() {
        return isVideoLoop;
    }

    @Override
    public void lock() {

    }

    /**
     * Copied into each view's play data as referPage and passed as the first argument of every
     * callback.
     */
    private String page = "";
    private boolean isVideoLoop = true;
    /**
     * While true, checkMove leaves the player where it is and onLayoutChange skips resizing.
     */
    private boolean isToFull = false;
    private YLPlayerView currentPlayerView;
    private IYLPlayerUI playerUI;
    /**
     * The view the player is laid over: the cover is looked up in it, the controller view is added
     * to it, and checkMove aligns the player with it.
     */
    private ViewGroup anchorView;
    /**
     * Set by play once a view is found and cleared when a view holding this engine's state
     * listener reports RELEASE; isCurrent and the check methods compare against it.
     */
    private String currentID;
    /**
     * Shown while the player has no frames to display and made invisible once rendering starts;
     * its size also sets the player's size.
     */
    private View cover;
    /**
     * Kept in dp; each view gets it converted to pixels.
     */
    private int radius = 0;

    public YLMultiPlayerEngine(ViewGroup anchor, int radius) {
        // A null anchor is refused here because the views are added to the anchor at once.
        if (anchor == null) {
            throw new RuntimeException("player must have a container");
        }
        initView(anchor, radius);
    }

    /**
     * initPlayers is a field with an initializer, so it already exists when this runs from the
     * constructor body.
     */
    private void initView(Context context) {
        videos = new HashMap<>();
        reporter = new PlayerReportManager();
        for (int i = 0; i < playerNum; i++) {
            YLPlayerView playerView = createPlayerView(context);
            idlePlayer.addLast(playerView);
            // After a delay, a view that has not become current meanwhile is hidden; if its
            // texture is not ready yet, it goes into initPlayers and play() tries to hide it again
            // later.
            playerView.postDelayed(() -> {
                if (playerView != currentPlayerView) {
                    if (playerView.isTextureAvailable()) {
                        playerView.hideUI();
                        playerView.hideTexture();
                    } else {
                        initPlayers.add(playerView);
                    }
                }
            }, 888);

            // Reads the music stream's maximum and current volume once; setVolume clamps to the
            // maximum and getCurrentVolume reports the stored value rather than reading the system
            // again.
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * Parent shared by all pooled views; when null, checkContainer puts the views into the anchor
     * instead.
     */
    private ViewGroup superContainer;
    private AudioManager audioManager;
    private int currentVolume;
    private int maxVolume;
    private static final int videoUpdateTime = 45 * 60 * 1000;
    /**
     * Read by createPlayerView, so views created later start at volume 0 while muted.
     */
    private boolean isMute;

    private void initView(ViewGroup anchor, int radius) {
        videos = new HashMap<>();
        // superContainer and radius are set before the loop so createPlayerView adds the first
        // view to the anchor with the right corner radius.
        superContainer = anchor;
        // Layout changes of the anchor resize the player to the cover through onLayoutChange.
        anchor.addOnLayoutChangeListener(this);
        this.radius = radius;
        reporter = new PlayerReportManager();
        for (int i = 0; i < playerNum; i++) {
            YLPlayerView playerView = createPlayerView(anchor.getContext());
            idlePlayer.addLast(playerView);
            playerView.postDelayed(() -> {
                if (playerView != currentPlayerView) {
                    if (playerView.isTextureAvailable()) {
                        playerView.hideUI();
                        playerView.hideTexture();
                    } else {
                        initPlayers.add(playerView);
                    }
                }
            }, 888);
            audioManager = (AudioManager) anchor.getContext().getSystemService(Context.AUDIO_SERVICE);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * Every view carries two tags: the shared playerTag string, which getEngineByContainer
     * searches for, and this engine under the R.id.yl_engine_player key.
     */
    private YLPlayerView createPlayerView(Context context) {
        YLPlayerView playerView = new YLPlayerView(context);
        playerView.setRadius(Util.Size.dp2px(radius));
        playerView.setTag(playerTag);
        playerView.setTag(R.id.yl_engine_player, this);
        // Full width and wrap-content height until checkViewSize copies the cover's size into the
        // layout params.
        if (superContainer != null) {
            superContainer.addView(playerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        LLog.d(TAG, "create player,  num：" + playerNum);
        // Hides the texture on the next frame unless the view has become current by then.
        playerView.post(() -> {
            if (playerView != currentPlayerView) {
                playerView.hideTexture();
            }
        });
        // Mute maps to volume 0 on both channels, otherwise 1.
        float volume = isMute ? 0 : 1;
        playerView.setVolume(volume, volume);
        return playerView;
    }

    /**
     * Fired after the global callback from YLPlayerConfig for start, pause, resume, stop,
     * complete, loop, stuck and error events.
     */
    private OnPlayerCallBack playerCallBack;
    /**
     * Receives every lifecycle event together with the view's play data.
     */
    private IPlayerReporter reporter;

    @Override
    public IYLPlayerEngine setRadius(int radius) {
        // Applied to the preloaded, idle and current views alike; views created later read the
        // field in createPlayerView.
        this.radius = radius;
        for (Map.Entry<String, YLPlayerView> entry : usingPlayer.entrySet())
            entry.getValue().setRadius(Util.Size.dp2px(radius));
        for (YLPlayerView playerView : idlePlayer)
            playerView.setRadius(Util.Size.dp2px(radius));
        if (currentPlayerView != null) currentPlayerView.setRadius(Util.Size.dp2px(radius));
        return this;
    }

    @Override
    public int getRadius() {
        return radius;
    }

    @Override
    public void changeContainer(ViewGroup anchor) {
        // Same container means nothing moves; otherwise every view is moved into the new one.
        if (superContainer == anchor) {
            return;
        }
        superContainer = anchor;
        setPlayerParent(anchor);
    }

    @Override
    public IYLPlayerEngine setPage(String page) {
        this.page = page;
        // Preloaded views keep the page that was set when prePlay filled their play data.
        if (currentPlayerView != null) {
            currentPlayerView.getPlayData().referPage = page;
        }
        return this;
    }

    @Override
    public String getPage() {
        return page;
    }

    @Override
    public ViewGroup getAnchorView() {
        return anchorView;
    }

    /**
     * The parent the player left when entering full screen, held weakly so it does not keep that
     * container reachable; exitFull puts the player back into it.
     */
    private WeakReference<ViewGroup> parent;
    private static final String playerTag = "yl_engine_player";

    /**
     * For the preloaded, idle and current views in turn, a view whose parent differs is taken out
     * of its old parent, with the listeners removed, and added to the anchor with a scroll
     * listener. A null anchor leaves each moved view without a parent.
     */
    private void setPlayerParent(ViewGroup anchor) {
        for (Map.Entry<String, YLPlayerView> entry : usingPlayer.entrySet()) {
            YLPlayerView nowPlayerView = entry.getValue();
            if (nowPlayerView != null && nowPlayerView.getParent() != anchor) {
                if (nowPlayerView.getParent() != null) {
                    ((ViewGroup) nowPlayerView.getParent()).removeOnLayoutChangeListener(this);
                    nowPlayerView.getViewTreeObserver().removeOnScrollChangedListener(this);
                    ((ViewGroup) nowPlayerView.getParent()).removeView(nowPlayerView);
                }
                if (anchor != null) {
                    anchor.addView(nowPlayerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    nowPlayerView.getViewTreeObserver().addOnScrollChangedListener(this);
                }
            }
        }
        for (YLPlayerView nowPlayerView : idlePlayer) {
            if (nowPlayerView != null && nowPlayerView.getParent() != anchor) {
                if (nowPlayerView.getParent() != null) {
                    ((ViewGroup) nowPlayerView.getParent()).removeOnLayoutChangeListener(this);
                    nowPlayerView.getViewTreeObserver().removeOnScrollChangedListener(this);
                    ((ViewGroup) nowPlayerView.getParent()).removeView(nowPlayerView);
                }
                if (anchor != null) {
                    anchor.addView(nowPlayerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    nowPlayerView.getViewTreeObserver().addOnScrollChangedListener(this);
                }
            }
        }
        if (currentPlayerView != null && currentPlayerView.getParent() != anchor) {
            if (currentPlayerView.getParent() != null) {
                ((ViewGroup) currentPlayerView.getParent()).removeOnLayoutChangeListener(this);
                currentPlayerView.getViewTreeObserver().removeOnScrollChangedListener(this);
                ((ViewGroup) currentPlayerView.getParent()).removeView(currentPlayerView);
            }
            if (anchor != null) {
                anchor.addView(currentPlayerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                currentPlayerView.getViewTreeObserver().addOnScrollChangedListener(this);
            }
        }
        // The new parent's layout changes now drive checkViewSize.
        if (anchor != null) {
            anchor.addOnLayoutChangeListener(this);
        }
    }

    @Override
    public ViewGroup getContainer() {
        return superContainer;
    }

    /**
     * Only an engine without a fixed container moves its views into the anchor; with anchorView
     * null this detaches them all.
     */
    private void checkContainer() {
        if (superContainer == null) {
            setPlayerParent(anchorView);
        }
    }

    @Override
    public void changeAnchorView(ViewGroup viewGroup, int coverID) {
        // Same anchor: only the cover can change, and only for a positive ID that finds a
        // different view; the old cover is made visible again before the player is resized to the
        // new one.
        if (anchorView == viewGroup) {
            if (coverID > 0 && anchorView != null) {
                View newCover = anchorView.findViewById(coverID);
                if (newCover != cover) {
                    if (cover != null) {
                        cover.setVisibility(View.VISIBLE);
                    }
                    cover = anchorView.findViewById(coverID);
                    checkViewSize(cover, currentPlayerView);
                }
            }
            return;
        }

        anchorView = viewGroup;
        View oldCover = cover;
        // The old cover is made visible again because the player no longer sits over it.
        if (oldCover != null) {
            oldCover.setVisibility(View.VISIBLE);
        }
        // Runs before the null check, so clearing the anchor of an engine without a container also
        // takes its views out of their parents.
        checkContainer();
        if (anchorView == null) {
            cover = null;
            return;
        }
        if (coverID > 0) {
            cover = anchorView.findViewById(coverID);
        }
        checkViewSize(cover, currentPlayerView);

        attachController(anchorView);
        // Reapplies the last UI state so the new cover is shown or hidden to match what the player
        // shows.
        setPlayerUIState(nowState);
        // An anchor that is already measured is aligned now; the posted call aligns it again after
        // the next layout pass.
        if (anchorView.getWidth() != 0 && anchorView.getHeight() != 0) {
            checkMove(anchorView, currentPlayerView);
        }
        anchorView.post(new Runnable() {
            @Override
            public void run() {
                checkMove(anchorView, currentPlayerView);
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 when no view is current.
        if (currentPlayerView != null) {
            return currentPlayerView.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        // Returns 1, not 0, when nothing is current; a caller dividing position by duration then
        // gets 0 / 1 = 0.
        if (currentPlayerView != null) {
            return currentPlayerView.getDuration();
        }
        return 1;
    }

    /**
     * Prepares a video without starting it. A video that is current or already in usingPlayer is
     * skipped, and only a non-empty URL is accepted; the video ID is not checked. Taking a view
     * may evict the oldest preload, as getPlayerView describes.
     */
    @Override
    public void prePlay(ITaskInfo videoInfo) {
        if (TextUtils.isEmpty(videoInfo.getUrl())) {
            LLog.e(TAG, "prePlay a null url");
            return;
        }
        // An existing VideoData keeps its retry count; it is stored only when a view was found.
        VideoData videoData = videos.get(videoInfo.getVideoID());
        if (videoData == null) {
            videoData = new VideoData(videoInfo);
        }

        if (!isCurrent(videoData.getTaskInfo().getVideoID())) {
            YLPlayerView nowPlayerView = usingPlayer.get(videoData.getTaskInfo().getVideoID());
            if (nowPlayerView == null) {
                nowPlayerView = getPlayerView();
                if (nowPlayerView != null) {
                    // Marks the view as preloading, so the state listener skips the reporter's
                    // prepare, prepared, error and prepare-cancel events; play() reports them
                    // itself when it takes the view.
                    nowPlayerView.setPrepareAction(true);
                    nowPlayerView.getPlayData().reset();
                    nowPlayerView.getPlayData().videoID = videoData.getTaskInfo().getVideoID();
                    nowPlayerView.getPlayData().referPage = page;
                    // Each preparation gets a fresh task ID, so reports and callbacks can tell two
                    // plays of the same video apart.
                    nowPlayerView.getPlayData().taskID = UUID.randomUUID().toString();
                    nowPlayerView.getPlayData().setPlayUrl(videoInfo.getUrl());
                    nowPlayerView.getPlayData().title = videoInfo.getTitle();
                    nowPlayerView.getPlayData().hasPreload = true;
                    nowPlayerView.getPlayData().videoProducer = videoInfo.getProducer();
                    nowPlayerView.getPlayData().customize1 = videoInfo.getCustomize1();
                    nowPlayerView.getPlayData().customize2 = videoInfo.getCustomize2();
                    nowPlayerView.getPlayData().customize3 = videoInfo.getCustomize3();

                    String url = videoInfo.getUrl();
                    // When the task allows caching, the source is the URL ALVideoServer returns
                    // for this URL and video ID.
                    if (videoInfo.cacheEnable()) {
                        url = ALVideoServer.instance().getProxyUrl(videoInfo.getUrl(),
                                videoInfo.getVideoID());
                    }
                    nowPlayerView.setDataSource(url);
                    nowPlayerView.setLooping(isVideoLoop);
                    // A new source starts at the core's default speed, so the speed is set again.
                    nowPlayerView.setSpeed(speed);
                    // prepare only, so the view waits in PREPARED until play() starts it.
                    nowPlayerView.prepare();

                    // Put last in insertion order, so this becomes the newest preload and the last
                    // one getPlayerView would evict.
                    usingPlayer.put(videoInfo.getVideoID(), nowPlayerView);
                    videos.put(videoInfo.getVideoID(), videoData);
                }
            }
        }
    }

    /**
     * Returns a free view: an idle one first, else a new one while playerNum is below maxPlayer,
     * else the oldest preloaded view from usingPlayer. Returns null only when all three
     * fail.
     */
    private YLPlayerView getPlayerView() {
        int sizeNow = idlePlayer.size();
        LLog.d(TAG, "now idle：" + sizeNow + "  num：" + playerNum);
        YLPlayerView view = null;
        if (sizeNow > 0) {
            // Taken from the tail, where the longest-waiting idle view sits.
            view = idlePlayer.removeLast();
        } else {
            // A context is needed to build a view; creation stops at maxPlayer, so with playerNum
            // 3 and maxPlayer 3 no view is made and eviction follows.
            if (playerNum < maxPlayer && findContext() != null) {
                playerNum++;
                view = createPlayerView(findContext());
            }
            // Without a container createPlayerView adds the view nowhere, so it joins the current
            // view's parent or else the parent of the oldest preload; if neither has a parent it
            // stays unattached.
            if (view != null && getContainer() == null) {
                if (currentPlayerView != null && currentPlayerView.getParent() != null) {
                    ((ViewGroup) currentPlayerView.getParent()).addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else if (!usingPlayer.isEmpty()) {
                    Map.Entry<String, YLPlayerView> entry = usingPlayer.entrySet().iterator().next();
                    ViewGroup container = (ViewGroup) (entry.getValue().getParent());
                    if (container != null) {
                        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                }
            }
        }

        // Example: usingPlayer holds A, B, C in that order, with no idle view and playerNum equal
        // to maxPlayer. The loop stops on A, so the oldest preload A is taken and lost.
        if (view == null && !usingPlayer.isEmpty()) {
            LLog.d(TAG, "no idle：" + sizeNow + "  using：" + usingPlayer.size());
            String oldKey = "";
            for (Map.Entry<String, YLPlayerView> entry : usingPlayer.entrySet()) {
                oldKey = entry.getKey();
                break;
            }
            view = usingPlayer.remove(oldKey);
        }
        if (view != null && view.getMediaPlayer() instanceof SystemMediaPlayer
                && YLPlayerConfig.config().getMediaModel() != YLPlayerConfig.MEDIA_MODEL_SYSTEM) {
            // Class and method lookups go through reflection, and any exception from them falls
            // through to return the view unchanged.
            try {
                // once the native library is loaded, swap a system-player view for another one
                Class<?> cls = Class.forName("com.metadata.lib.Platform");
                Method method = cls.getDeclaredMethod("hasLoadLib");
                // invoke with a null receiver because hasLoadLib is called as a static method.
                boolean hasLoad = (Boolean) method.invoke(null);
                if (hasLoad) {

                    // Only a view with a parent is swapped. The replacement comes from a nested
                    // getPlayerView call, and the replaced view is released and no longer counted
                    // in playerNum. When the nested call finds none, the old view is kept.
                    ViewGroup parent = (ViewGroup) view.getParent();
                    if (parent == null) {
                        return view;
                    }
                    // The nested call applies the same check to its own result before handing it
                    // back.
                    YLPlayerView replacement = getPlayerView();
                    try {
                        if (replacement.getParent() == null) {
                            parent.addView(replacement, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                        parent.removeView(view);
                        view.release();
                        playerNum--;
                        view = replacement;
                    } catch (Exception e) {

                    }

                }
            } catch (Exception e) {

            }
        }
        return view;
    }

    @Override
    public IYLPlayerEngine withController(IYLPlayerUI playerController) {
        if (playerController == null) {
            if (playerUI != null) {
                detachController(anchorView);
            }
            playerUI = null;
            return this;
        }
        // Passing the controller whose view is already attached changes nothing.
        if (playerUI != null && playerController.getView() == playerUI.getView()) {
            return this;
        }
        if (playerUI != null) {
            detachController(anchorView);
        }
        playerUI = playerController;
        // The controller gets the engine first, and the current speed once it is attached, so its
        // speed display matches the engine.
        playerUI.playerEngine(this);
        attachController(anchorView);
        if (playerUI != null) {
            playerUI.onSpeedChange(speed);
        }
        return this;
    }

    @Override
    public IYLPlayerUI getController() {
        return playerUI;
    }

    /**
     * Views whose texture was not ready at the first delayed check; play() hides them once it is
     * and drops them from the list.
     */
    private final ArrayList<YLPlayerView> initPlayers = new ArrayList<>();
    /**
     * Stays within 0.5 to 2 through setSpeed and is applied again to each new source.
     */
    private float speed = 1f;

    @Override
    public IYLPlayerEngine play(final ITaskInfo videoInfo, ViewGroup anchor) {
        // Both ID and URL must be non-empty, since the ID keys videos and usingPlayer.
        if (TextUtils.isEmpty(videoInfo.getVideoID())
                || TextUtils.isEmpty(videoInfo.getUrl())) {
            LLog.e(TAG, "play a null video");
            return this;
        }
        needPause = false;

        // For a known video only the cover ID and style are refreshed, so its retry count carries
        // over to this call.
        VideoData videoData = videos.get(videoInfo.getVideoID());
        if (videoData == null) {
            videoData = new VideoData(videoInfo);
            videos.put(videoInfo.getVideoID(), videoData);
        } else {
            videoData.getTaskInfo().setCoverID(videoInfo.getCoverID());
            videoData.getTaskInfo().setPlayerStyle(videoInfo.getStyle());
        }

        // The same video in a state strictly between RESET and STOP is not reloaded: a paused or
        // preparing view is resumed, a completed one is started again, and any other state is left
        // as it is.
        if (isCurrent(videoInfo.getVideoID())
                && currentPlayerView != null
                && currentPlayerView.getState().value < PlayerState.STOP.value
                && currentPlayerView.getState().value > PlayerState.RESET.value
        ) {
            if (currentPlayerView.getState() == PlayerState.PAUSE
                    || currentPlayerView.getState() == PlayerState.PREPARING) {
                resume();
            }
            if (currentPlayerView.getState() == PlayerState.COMPLETE) {
                currentPlayerView.start();
            }

            return this;
        }
        // Retires the old view: it stops following scrolls, the cover comes back, and the view
        // leaves usingPlayer before stop() clears the current fields.
        if (currentPlayerView != null) {
            currentPlayerView.getViewTreeObserver().removeOnScrollChangedListener(this);
            setPlayerUIState(0);
            boolean isError = false;
            // The error state is read before stop(), which changes the view's state.
            if (currentPlayerView.getState() == PlayerState.ERROR) {
                isError = true;
            }
            YLPlayerView old = currentPlayerView;
            usingPlayer.remove(currentPlayerView.getPlayData().videoID);
            //停止旧的播放
            if (currentPlayerView.getState().value <= PlayerState.COMPLETE.value) {
                stop();
            }
            if (isError) {
                old.reset();
            }
            // stop() may already have queued the view, and this check keeps it from being queued
            // twice.
            if (!idlePlayer.contains(old)) {
                idlePlayer.addFirst(old);
            }
        }
        // The new anchor is set only after stop(), which clears anchorView.
        anchorView = anchor;
        checkContainer();
        // A preloaded view for this ID becomes current directly; otherwise a pooled view is loaded
        // and played. With a single view in the pool, the view just retired is the one taken
        // again.
        currentPlayerView = usingPlayer.get(videoInfo.getVideoID());

        if (currentPlayerView == null) {
            LLog.d(TAG, "当前未预加载，正在获取可用player....：");
            currentPlayerView = getPlayerView();
            // Without a view the method returns with currentPlayerView null and currentID
            // unchanged.
            if (currentPlayerView == null) {

                LLog.w(TAG, "播放失败!");
                return this;
            } else {
                playVideo(currentPlayerView, videoData);
            }
        } else {
            LLog.d(TAG, "已预加载，正在准备播放：" + currentPlayerView.getState());
            // prePlay kept the reporter's prepare events back, so they are sent now: onPrepare if
            // the view is still preparing, or onPrepare, the prepared time and onPrepareSuccess if
            // it already finished.
            currentPlayerView.getPlayData().prepareTime = SystemClock.uptimeMillis();

            if (currentPlayerView.getState() == PlayerState.PREPARING) {
                reporter.onPrepare(currentPlayerView.getPlayData());
            }
            if (currentPlayerView.getState() == PlayerState.PREPARED) {
                reporter.onPrepare(currentPlayerView.getPlayData());
                currentPlayerView.getPlayData().preparedTime = SystemClock.uptimeMillis();
                reporter.onPrepareSuccess(currentPlayerView.getPlayData());
            }
            // Removed from usingPlayer so it can no longer be evicted as a preload while it plays.
            usingPlayer.remove(videoInfo.getVideoID());
            currentPlayerView.start();
            reporter.onPlay(currentPlayerView.getPlayData());
        }
        currentID = videoInfo.getVideoID();
        // The anchor must be non-null here, as it is dereferenced to find the cover.
        cover = anchorView.findViewById(videoInfo.getCoverID());
        checkViewSize(cover, currentPlayerView);

        currentPlayerView.getViewTreeObserver().addOnScrollChangedListener(this);

        if (playerUI != null) {
            playerUI.resetUI();
        }
        // From here on the view's state changes reach the reporter.
        currentPlayerView.setPrepareAction(false);
        attachController(anchorView);
        // Loading state: controls shown, texture hidden and cover visible until onInfo reports the
        // first rendered frame.
        setPlayerUIState(1);
        VideoData finalData = videoData;
        // A new callback is set on each play and stays on the view after it goes back to the pool;
        // prePlay sets none, so a preloading view's events reach the callback from its last time
        // as the current view.
        currentPlayerView.setPlayerCallback(new OnPlayerViewCallBack() {
            @Override
            public void onInfo(YLPlayerView playerView, int what, int extra) {
                super.onInfo(playerView, what, extra);
                // The first rendered frame uncovers the video and resets the retry count, so later
                // errors may retry again.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    setPlayerUIState(2);
                    finalData.retryNum = 0;
                }
            }

            @Override
            public void onStuckChanged(YLPlayerView playerView, boolean isStuck) {
                // A stall start goes to the reporter, both callbacks and the buffer UI; a stall
                // end hides the buffer UI first and then reports.
                if (isStuck) {
                    reporter.onBufferStart(playerView.getPlayData());
                    if (YLPlayerConfig.config().getPlayerCallBack() != null) {
                        YLPlayerConfig.config().getPlayerCallBack().onStuckStart(page,
                                playerView.getPlayData().videoID,
                                playerView.getPlayData().taskID);
                    }
                    if (playerCallBack != null) {
                        playerCallBack.onStuckStart(page,
                                playerView.getPlayData().videoID,
                                playerView.getPlayData().taskID);
                    }
                    if (playerUI != null) {
                        playerUI.showBuffer();
                    }
                } else {
                    if (playerUI != null) {
                        playerUI.hideBuffer();
                    }
                    reporter.onBufferEnd(playerView.getPlayData());
                    if (YLPlayerConfig.config().getPlayerCallBack() != null) {
                        YLPlayerConfig.config().getPlayerCallBack().onStuckEnd(page,
                                playerView.getPlayData().videoID,
                                playerView.getPlayData().taskID);
                    }
                    if (playerCallBack != null) {
                        playerCallBack.onStuckEnd(page,
                                playerView.getPlayData().videoID,
                                playerView.getPlayData().taskID);
                    }
                }
            }

            @Override
            public void onError(YLPlayerView playerView, int what, int extra) {
                super.onError(playerView, what, extra);
                // Only the current video retries or notifies; an error on any other view is
                // treated as a failed preload.
                if (isCurrent(playerView.getPlayData().videoID)) {
                    // At most two retries per VideoData: with retryNum at 0, then 1, play is
                    // called again with the same task and anchor; at 2 the error is passed to the
                    // callbacks and a toast is shown.
                    if (what == -10000
                            && cover != null
                            && anchorView != null
                            && finalData.retryNum < 2) {
                        LLog.e(TAG, "播放失败，正在尝试重新加载");
                        finalData.retryNum++;
                        play(videoInfo, anchorView);
                    } else {
                        if (YLPlayerConfig.config().getPlayerCallBack() != null) {
                            YLPlayerConfig.config().getPlayerCallBack().onError(page,
                                    playerView.getPlayData().videoID,
                                    playerView.getPlayData().taskID);
                        }
                        if (playerCallBack != null) {
                            playerCallBack.onError(page,
                                    playerView.getPlayData().videoID,
                                    playerView.getPlayData().taskID);
                        }
                        ToastUtil.show("播放失败，请检查网络");
                    }
                } else {
                    // The failed view leaves usingPlayer, joins the head of idlePlayer unless it
                    // is already there, and is reset.
                    LLog.e(TAG, "预加载错误，已重置");
                    usingPlayer.remove(playerView.getPlayData().videoID);
                    if (!idlePlayer.contains(playerView)) {
                        idlePlayer.addFirst(playerView);
                    }
                    playerView.reset();
                }
            }

            @Override
            public void onLoopPlayComplete(YLPlayerView playerView) {
                super.onLoopPlayComplete(playerView);
                if (YLPlayerConfig.config().getPlayerCallBack() != null) {
                    YLPlayerConfig.config().getPlayerCallBack().onLoopComplete(page,
                            playerView.getPlayData().videoID,
                            playerView.getPlayData().taskID,
                            playerView.getPlayData().rn);
                }
                if (playerCallBack != null) {
                    playerCallBack.onLoopComplete(page,
                            playerView.getPlayData().videoID,
                            playerView.getPlayData().taskID,
                            playerView.getPlayData().rn);
                }
                // Each completed loop is reported and then counted as a new play of the same task.
                reporter.onLoopComplete(playerView.getPlayData());
                reporter.onPlay(playerView.getPlayData());
            }

            @Override
            public void onSeekComplete(YLPlayerView playerView) {
                reporter.onSeekComplete(playerView.getPlayData());
            }

            @Override
            public void onSeekStart(YLPlayerView playerView) {
                reporter.onSeekStart(playerView.getPlayData());
            }

            @Override
            public void onProgress(YLPlayerView playerView, long position, long duration) {
                reporter.onProgress(playerView.getPlayData());
            }
        });
        // Maps each state change of the current view to the reporter and both callbacks; ERROR,
        // PREPARING, PREPARED and STOP skip reporter prepare events while the view is marked as
        // preloading.
        currentPlayerView.setOnPlayerStateChanged(new OnPlayerStateChanged() {
            @Override
            public void onStateChanged(YLPlayerView playerView, PlayerState pre, PlayerState now) {
                LLog.d(TAG, "old:" + pre + " new:" + now);
                if (now == PlayerState.START) {
                    reporter.onStart(playerView.getPlayData());
                    if (YLPlayerConfig.config().getPlayerCallBack() != null) {
                        YLPlayerConfig.config().getPlayerCallBack().onStart(page,
                                playerView.getPlayData().videoID,
                                playerView.getPlayData().taskID);
                    }
                    if (playerCallBack != null) {
                        playerCallBack.onStart(page,
                                playerView.getPlayData().videoID,
                                playerView.getPlayData().taskID);
                    }

                } else if (now == PlayerState.RESUME) {
                    reporter.onResume(playerView.getPlayData());
                    if (YLPlayerConfig.config().getPlayerCallBack() != null) {
                        YLPlayerConfig.config().getPlayerCallBack().onResume(page,
                                playerView.getPlayData().videoID,
                                playerView.getPlayData().taskID);
                    }
                    if (playerCallBack != null) {
                        playerCallBack.onResume(page,
                                playerView.getPlayData().videoID,
                                playerView.getPlayData().taskID);
                    }
                } else if (now == PlayerState.PAUSE) {
                    reporter.onPause(playerView.getPlayData());
                    if (YLPlayerConfig.config().getPlayerCallBack() != null) {
                        YLPlayerConfig.config().getPlayerCallBack().onPause(page,
                                playerView.getPlayData().videoID,
                                playerView.getPlayData().taskID);
                    }
                    if (playerCallBack != null) {
                        playerCallBack.onPause(page,
                                playerView.getPlayData().videoID,
                                playerView.getPlayData().taskID);
                    }
                } else if (now == PlayerState.COMPLETE) {
                    if (YLPlayerConfig.config().getPlayerCallBack() != null) {
                        YLPlayerConfig.config().getPlayerCallBack().onComplete(page,
                                playerView.getPlayData().videoID,
                                playerView.getPlayData().taskID);
                    }
                    if (playerCallBack != null) {
                        playerCallBack.onComplete(page,
                                playerView.getPlayData().videoID,
                                playerView.getPlayData().taskID);
                    }
                    reporter.onComplete(playerView.getPlayData());
                } else if (now == PlayerState.ERROR) {
                    if (!playerView.isPrepareAction()) {
                        // An error during preparing is reported as a prepare error; any other is
                        // reported as a general error with text of the form "pre->now msg".
                        if (pre == PlayerState.PREPARING) {
                            reporter.onPrepareError(playerView.getPlayData(),
                                    playerView.getPlayData().msg);
                        } else {
                            reporter.onError(playerView.getPlayData(), pre + "->" + now
                                    + " " + playerView.getPlayData().msg);
                        }
                    }
                } else if (now == PlayerState.PREPARING) {
                    if (!playerView.isPrepareAction()) {
                        reporter.onPrepare(playerView.getPlayData());
                    }
                    // When no anchor is set at this moment, autoplay is turned off so the view
                    // prepares without starting.
                    if (anchorView == null) {
                        playerView.setAutoPlay(false);
                    }
                } else if (now == PlayerState.PREPARED) {
                    if (!playerView.isPrepareAction()) {
                        reporter.onPrepareSuccess(playerView.getPlayData());
                    }
                } else if (now == PlayerState.STOP) {
                    if (!playerView.isPrepareAction()) {
                        // A stop while preparing counts as a cancelled prepare.
                        if (pre == PlayerState.PREPARING) {
                            reporter.onPrepareCancel(playerView.getPlayData());
                        }
                    }
                    // onStop is reported only for a previous state strictly between PREPARED and
                    // COMPLETE; the global callback needs a previous state above PREPARED, while
                    // the engine callback gets every stop.
                    if(pre.value > PlayerState.PREPARED.value && pre.value < PlayerState.COMPLETE.value){
                        reporter.onStop(playerView.getPlayData());
                    }
                    if (YLPlayerConfig.config().getPlayerCallBack() != null && pre.value > PlayerState.PREPARED.value) {
                        YLPlayerConfig.config().getPlayerCallBack().onStop(page,
                                playerView.getPlayData().videoID,
                                playerView.getPlayData().taskID);
                    }
                    if (playerCallBack != null) {
                        playerCallBack.onStop(page,
                                playerView.getPlayData().videoID,
                                playerView.getPlayData().taskID);
                    }
                } else if (now == PlayerState.RELEASE) {
                    // Any view still holding this listener clears currentID on release, whether or
                    // not it is current.
                    currentID = null;
                }
            }
        });

        // Views whose texture is still unavailable stay in the list for the next play.
        if (!initPlayers.isEmpty()) {
            Iterator<YLPlayerView> iterator = initPlayers.iterator();
            while (iterator.hasNext()) {
                YLPlayerView next = iterator.next();
                if (next != currentPlayerView) {
                    if (next.isTextureAvailable()) {
                        next.hideUI();
                        next.hideTexture();
                        iterator.remove();
                    }
                }
            }
        }
        if (currentPlayerView != null) {
            // The task's style value is applied to the player view.
            currentPlayerView.setStyle(videoInfo.getStyle().value);
        }
        // An unmeasured anchor has no screen position yet, so alignment waits for the next layout
        // pass.
        if (anchorView.getWidth() == 0 || anchorView.getHeight() == 0) {
            anchorView.post(new Runnable() {
                @Override
                public void run() {
                    checkMove(anchorView, currentPlayerView);
                }
            });
        } else {
            checkMove(anchorView, currentPlayerView);
        }
        return this;
    }

    /**
     * Copies the cover's pixel size into the player's layout params, for styles up to STYLE_MATCH,
     * and then the player's params into the controller view. Example: params of MATCH_PARENT (-1)
     * by WRAP_CONTENT (-2) over a 1080 by 608 cover become 1080 by 608.
     */
    private void checkViewSize(final View cover, YLPlayerView playerView) {
        if (cover == null || playerView == null) {
            return;
        }
        int width = cover.getWidth();
        int height = cover.getHeight();
        // Retried after a post only when both sides are zero; with one side zero the call gives up
        // until the next layout change calls it again.
        if (width == 0 || height == 0) {
            if (width == 0 && height == 0) {
                cover.post(new Runnable() {
                    @Override
                    public void run() {
                        // The retry uses currentPlayerView at run time, not the view that was
                        // passed in.
                        checkViewSize(cover, currentPlayerView);
                    }
                });
            }
            return;

        }
        ViewGroup.LayoutParams params = playerView.getLayoutParams();
        if (params != null) {
            if (params.width != width || params.height != height) {
                // only styles up to STYLE_MATCH follow the cover's size
                if (playerView.getStyle() <= PlayerStyle.STYLE_MATCH.value) {
                    params.width = width;
                    params.height = height;
                    currentPlayerView.setLayoutParams(params);
                }
            }
            // The controller follows the player's params even when the style keeps the player's
            // own size.
            if (playerUI != null) {
                View view = playerUI.getView();
                if (view != null && view.getLayoutParams() != null) {
                    ViewGroup.LayoutParams ui = view.getLayoutParams();
                    if (ui.width != params.width || ui.height != params.height) {
                        ui.width = params.width;
                        ui.height = params.height;
                        view.setLayoutParams(ui);
                    }
                }
            }
        }

    }

    /**
     * Loads and starts a pooled view for play(): fills the play data with a new task ID, sets the
     * source, loop and speed, then prepares and plays, reporting onPlay at once.
     */
    private void playVideo(final YLPlayerView nowPlayerView, VideoData videoData) {
        if (videoData == null || TextUtils.isEmpty(videoData.getTaskInfo().getUrl())) {
            return;
        }
        nowPlayerView.getPlayData().reset();
        nowPlayerView.getPlayData().videoID = videoData.getTaskInfo().getVideoID();
        nowPlayerView.getPlayData().taskID = UUID.randomUUID().toString();
        nowPlayerView.getPlayData().setPlayUrl(videoData.getTaskInfo().getUrl());
        nowPlayerView.getPlayData().title = videoData.getTaskInfo().getTitle();
        nowPlayerView.getPlayData().referPage = page;
        nowPlayerView.getPlayData().videoProducer = videoData.getTaskInfo().getProducer();
        nowPlayerView.getPlayData().customize1 = videoData.getTaskInfo().getCustomize1();
        nowPlayerView.getPlayData().customize2 = videoData.getTaskInfo().getCustomize2();
        nowPlayerView.getPlayData().customize3 = videoData.getTaskInfo().getCustomize3();

        String url = videoData.getTaskInfo().getUrl();
        if (videoData.getTaskInfo().cacheEnable()) {
            url = ALVideoServer.instance().getProxyUrl(videoData.getTaskInfo().getUrl(),
                    videoData.getTaskInfo().getVideoID());

        }
        nowPlayerView.setDataSource(url);
        nowPlayerView.setLooping(isVideoLoop);
        // A new source starts at the core's default speed, so the speed is set again.
        nowPlayerView.setSpeed(speed);
        nowPlayerView.prepareAndPlay();
        reporter.onPlay(nowPlayerView.getPlayData());

    }


    @Override
    public boolean isCurrent(String id) {
        // A null ID is never current.
        if (id == null) return false;
        return id.equals(currentID);
    }

    @Override
    public Bitmap getBitmap() {
        // Returns null when nothing is current.
        if (getCurrentPlayerView() != null) {
            return getCurrentPlayerView().getBitmap();
        }
        return null;
    }

    /**
     * Reuses the controller view found in the anchor by its root ID, else the controller's
     * existing view, else one it creates for the anchor. The view is moved into the anchor at full
     * size and linked to the current player. Nothing happens without a controller or anchor.
     */
    private void attachController(ViewGroup anchor) {
        if (anchor == null) {
            return;
        }
        if (playerUI != null) {
            View playerController = anchor.findViewById(playerUI.getRootID());
            if (playerController == null) {
                if (playerUI.getView() != null) {
                    playerController = playerUI.getView();
                } else {
                    playerController = playerUI.createView(anchor);
                }
            }
            if (playerController == null) {
                LLog.e(TAG, "controller has not init~");
                return;
            }
            if (playerController.getParent() != anchor) {
                if (playerController.getParent() != null) {
                    ((ViewGroup) playerController.getParent()).removeView(playerController);
                }
                anchor.addView(playerController, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            if (currentPlayerView != null) {
                currentPlayerView.withPlayerUI(playerUI);
            }
        }
    }

    /**
     * Removes the controller view only if it is found inside this anchor, but always unlinks the
     * controller from the current view.
     */
    private void detachController(ViewGroup anchor) {
        if (anchor == null) {
            return;
        }
        if (playerUI != null) {
            View playerController = anchor.findViewById(playerUI.getRootID());
            if (playerController != null) {
                anchor.removeView(playerController);
            }
            if (currentPlayerView != null) {
                currentPlayerView.withPlayerUI(null);
            }
        }
    }

    @Override
    public boolean retry() {
        // Retrying needs a current video, a cover and an anchor; it returns false when stop has
        // already removed the video's data.
        if (TextUtils.isEmpty(currentID) || cover == null || anchorView == null) {
            return false;
        }
        VideoData videoData = videos.get(currentID);
        if (videoData != null) {
            // Restarts the retry count, so onError may again retry twice on its own.
            videoData.retryNum = 0;
            play(videoData.getTaskInfo(), anchorView);
            return true;
        }
        return false;
    }

    @Override
    public void onScrollChanged() {
        if (anchorView != null && currentPlayerView != null) {
            checkMove(anchorView, currentPlayerView);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // In full screen the player fills the full container, so the cover's size is not applied.
        if (!isFullScreen()) {
            checkViewSize(cover, currentPlayerView);
        }
    }

    private boolean needPause = false;

    @Override
    public boolean checkPause(String videoID) {
        // Set even when the ID does not match; the return value tells whether the current video
        // was paused.
        needPause = true;
        if (!TextUtils.isEmpty(videoID)
                && videoID.equals(currentID)) {
            pause();
            return true;
        }
        return false;
    }

    @Override
    public boolean checkPlay(String videoID) {
        if (!TextUtils.isEmpty(videoID)
                && videoID.equals(currentID)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean checkResume(String videoID) {
        // Clears needPause even when the ID does not match; true only when the current video was
        // resumed.
        needPause = false;
        if (!TextUtils.isEmpty(videoID)
                && videoID.equals(currentID)) {
            resume();
            return true;
        }
        return false;
    }

    @Override
    public void pause() {
        if (currentPlayerView != null) {
            currentPlayerView.pause();
        }
        needPause = true;
    }

    /**
     * While true, resume() returns at once; pauseForce sets it and resumeForce clears it.
     */
    public boolean forcePause;

    @Override
    public void resume() {
        if (forcePause) {
            return;
        }
        needPause = false;
        // Starts only from PREPARING up to, but not including, COMPLETE.
        if (currentPlayerView != null
                && currentPlayerView.getState().value >= PlayerState.PREPARING.value
                && currentPlayerView.getState().value < PlayerState.COMPLETE.value) {
            currentPlayerView.start();
            // If frames were already shown, the cover is hidden at once, since onInfo will not
            // report rendering start again.
            if (currentPlayerView.hasFirstFrame()) {
                setPlayerUIState(2);
            }
        }
    }

    @Override
    public boolean isComplete() {
        return currentPlayerView != null && currentPlayerView.getState() == PlayerState.COMPLETE;
    }

    @Override
    public void stop() {
        // Shows the cover and hides the player. The view is stopped only from PREPARING on, then
        // goes to the head of idlePlayer, loses its controller and VideoData, and the current view
        // and anchor are cleared. currentID is left unchanged here.
        setPlayerUIState(0);
        if (currentPlayerView != null) {
            if (currentPlayerView.getState().value >= PlayerState.PREPARING.value) {
                currentPlayerView.stop();
            }
            detachController(anchorView);
            idlePlayer.addFirst(currentPlayerView);
            if (!TextUtils.isEmpty(currentID)) {
                videos.remove(currentID);
            }
            currentPlayerView = null;
            anchorView = null;
        }
    }

    @Override
    public boolean checkStop(String currentID) {
        // Stops only when the ID matches the current video.
        if (!TextUtils.isEmpty(currentID)
                && currentID.equals(this.currentID)) {
            stop();
            return true;
        }
        return false;
    }

    @Override
    public PlayerState getPlayerState() {
        if (currentPlayerView != null) {
            return currentPlayerView.getState();
        } else {
            // RESET stands for no current view.
            return PlayerState.RESET;
        }
    }

    @Override
    public YLPlayerView getCurrentPlayerView() {
        return currentPlayerView;
    }

    @Override
    public String getCurrentVideoID() {
        return currentID;
    }


    @Override
    public void setSpeed(@FloatRange(from = 0.5f, to = 2.0f) float speed) {
        // Clamped to 0.5..2, so 3.0 becomes 2.0 and 0.2 becomes 0.5; the value goes to every
        // pooled view as well as the current one.
        if (speed <= 0.5f) {
            speed = 0.5f;
        }
        if (speed >= 2f) {
            speed = 2f;
        }
        if (currentPlayerView != null) {
            currentPlayerView.setSpeed(speed);
        }
        for (Map.Entry<String, YLPlayerView> entry : usingPlayer.entrySet()) {
            entry.getValue().setSpeed(speed);
        }
        for (YLPlayerView ylPlayerView : idlePlayer) {
            ylPlayerView.setSpeed(speed);
        }
        this.speed = speed;
        if (playerUI != null) {
            playerUI.onSpeedChange(speed);
        }


    }

    @Override
    public int setVolume(int volume) {
        if (audioManager != null) {
            if (volume > maxVolume) {
                volume = maxVolume;
            } else if (volume < 0) {
                volume = 0;
            }
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            currentVolume = volume;
        }
        return currentVolume;
    }

    @Override
    public boolean seekTo(long postion) {
        // Seeking is allowed only in a state strictly between PREPARED and STOP.
        if (currentPlayerView != null
                && currentPlayerView.getState().value > PlayerState.PREPARED.value
                && currentPlayerView.getState().value < PlayerState.STOP.value) {
            currentPlayerView.seekTo(postion);
            return true;
        }
        return false;
    }

    @Override
    public int getCurrentVolume() {
        return currentVolume;
    }

    @Override
    public int getMaxVolume() {
        return maxVolume;
    }

    @Override
    public void pauseForce() {
        this.forcePause = true;
        pause();
    }

    @Override
    public void resumeForce() {
        this.forcePause = false;
        resume();
    }

    /**
     * Last state given to setPlayerUIState; changeAnchorView applies it again to a new anchor.
     */
    public int nowState = 0;

    // 0: hidden with cover, 1: loading with cover, 2: video frames shown
    private void setPlayerUIState(int state) {
        nowState = state;
        switch (state) {
            case 0:
                if (currentPlayerView != null) {
                    currentPlayerView.hideUI();
                    currentPlayerView.hideTexture();
                }
                if (cover != null) {
                    cover.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                if (currentPlayerView != null) {
                    currentPlayerView.showUI();
                    currentPlayerView.hideTexture();
                }
                if (cover != null) cover.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (currentPlayerView != null) {
                    currentPlayerView.showUI();
                    currentPlayerView.showTexture();
                }
                // INVISIBLE rather than GONE keeps the cover laid out, so checkViewSize still
                // reads its size.
                if (cover != null) cover.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Translates the player so it appears at the target's screen position. Example: target at y
     * 500, player drawn at y 320 with translationY 20, so its untranslated y is 300 and
     * translationY becomes 200; x works the same way. Full screen skips this.
     */
    private void checkMove(View target, View player) {
        if (target != null && !isToFull) {
            if (player == null) return;
            int[] location = new int[2];
            target.getLocationOnScreen(location);
            int[] playerLoc = new int[2];
            player.getLocationOnScreen(playerLoc);
            float newY = location[1] - (playerLoc[1] - player.getTranslationY());
            player.setTranslationY(newY);
            playerLoc[0] = (int) (playerLoc[0] - player.getTranslationX());
            float newX = location[0] - playerLoc[0];
            player.setTranslationX(newX);
        }
    }

    @Override
    public void release() {
        // The layout listener is removed only from the last parent seen across the current,
        // preloaded and idle views.
        ViewGroup container = null;
        if (currentPlayerView != null) {
            container = (ViewGroup) currentPlayerView.getParent();
            currentPlayerView.release();
            currentPlayerView.getViewTreeObserver().removeOnScrollChangedListener(this);
        }
        for (Map.Entry<String, YLPlayerView> entry : usingPlayer.entrySet()) {
            container = (ViewGroup) entry.getValue().getParent();
            entry.getValue().release();
            entry.getValue().getViewTreeObserver().removeOnScrollChangedListener(this);
        }
        usingPlayer.clear();
        for (YLPlayerView playerView : idlePlayer) {
            playerView.release();
            container = (ViewGroup) playerView.getParent();
            playerView.getViewTreeObserver().removeOnScrollChangedListener(this);
        }
        idlePlayer.clear();
        detachController(anchorView);

        // With every reference cleared and the pools empty, findContext finds no context, so later
        // play calls get no player view.
        currentPlayerView = null;
        anchorView = null;
        superContainer = null;
        lastParams = null;
        videos.clear();
        if (container != null) {
            container.removeOnLayoutChangeListener(this);
        }
    }

    @Override
    public void setMute(boolean isMute) {
        this.isMute = isMute;
        float volume = isMute ? 0 : 1;
        if (currentPlayerView != null) {
            currentPlayerView.setVolume(volume, volume);
        }

        for (Map.Entry<String, YLPlayerView> entry : usingPlayer.entrySet()) {

            entry.getValue().setVolume(volume, volume);
        }
        for (YLPlayerView playerView : idlePlayer) {
            playerView.setVolume(volume, volume);
        }
    }

    @Override
    public boolean getMute() {
        return isMute;
    }

    /**
     * Layout params the player had before full screen, used to put it back in its old container.
     */
    private ViewGroup.LayoutParams lastParams;

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public boolean isFullScreen() {
        return isToFull;
    }

    /**
     * Needs a current view whose parent has an Activity context. The view moves into a black,
     * centered full-screen container under android.R.id.content, and the controller moves along
     * with it.
     */
    @Override
    public boolean toFull() {
        if (currentPlayerView == null) return false;
        if (currentPlayerView.getParent() == null) {
            return false;
        }

        ViewGroup container = (ViewGroup) currentPlayerView.getParent();
        if (!(container.getContext() instanceof Activity)) {
            return false;
        }
        // Set before the view moves, so scroll and layout callbacks during the move neither
        // realign nor resize it.
        isToFull = true;
        Activity activity = (Activity) container.getContext();
        showStatusBar(false);
        lastParams = currentPlayerView.getLayoutParams();

        if (currentPlayerView.getPlayData() != null && currentPlayerView.getPlayData().videoHeight != 0) {
            //检查比例，16 * 9 正常全屏,720 * 1280 =竖屏全屏
            if ((currentPlayerView.getPlayData().videoHeight * 1.0f / currentPlayerView.getPlayData().videoWith) > 1.5555556f) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        ViewGroup supportView = activity.findViewById(android.R.id.content);
        ViewGroup fullContainer = supportView.findViewById(R.id.yl_full_container);
        // The full container is created once and then reused, being only shown and hidden.
        if (fullContainer == null) {
            fullContainer = new RelativeLayout(container.getContext());
            fullContainer.setBackgroundColor(Color.BLACK);
            fullContainer.setId(R.id.yl_full_container);
            supportView.addView(fullContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        fullContainer.setVisibility(View.VISIBLE);
        // Removes the view without asking the old parent for a layout pass.
        container.removeViewInLayout(currentPlayerView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        fullContainer.addView(currentPlayerView, params);
        detachController(anchorView);
        attachController(fullContainer);
        if (currentPlayerView.getPlayerUI() != null) {
            currentPlayerView.getPlayerUI().onFull();
        }
        // Posted so the translation from checkMove is cleared after the move, and the fit surface
        // model is applied inside the full container.
        currentPlayerView.post(new Runnable() {
            @Override
            public void run() {
                if (currentPlayerView == null) {
                    return;
                }
                currentPlayerView.setTranslationY(0);
                currentPlayerView.setTranslationX(0);
                currentPlayerView.changeModel(YLPlayerConfig.SURFACE_MODEL_FIT);
            }
        });
        parent = new WeakReference<>(container);
        return true;
    }

    /**
     * Needs a current view with a parent and the remembered container still alive with an Activity
     * context.
     */
    @Override
    public boolean exitFull() {
        if (currentPlayerView == null) return false;
        if (currentPlayerView.getParent() == null || parent == null || parent.get() == null) {
            return false;
        }

        ViewGroup container = parent.get();

        if (!(container.getContext() instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) container.getContext();
        // The system bars are restored before the full-screen check, so a call while not full
        // screen still shows them and returns false.
        showStatusBar(true);
        if (!isFullScreen()) {
            return false;
        }

        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        isToFull = false;
        ViewGroup supportView = activity.findViewById(android.R.id.content);
        ViewGroup fullContainer = supportView.findViewById(R.id.yl_full_container);
        if (fullContainer == null) {
            return false;
        }
        fullContainer.setVisibility(View.GONE);
        fullContainer.removeView(currentPlayerView);
        // The view goes back to the container only if it is not already there, with the saved
        // params when they exist.
        if (container != currentPlayerView.getParent()) {
            if (currentPlayerView.getParent() != null) {
                ((ViewGroup) currentPlayerView.getParent()).removeView(currentPlayerView);
            }
            if (lastParams != null) {
                container.addView(currentPlayerView, lastParams);
            } else {
                container.addView(currentPlayerView);
            }
        }

        // Realigns with the anchor before the controller moves back, and the configured surface
        // model is restored after a post.
        checkMove(anchorView, currentPlayerView);
        detachController(fullContainer);
        attachController(anchorView);
        if (currentPlayerView.getPlayerUI() != null) {
            currentPlayerView.getPlayerUI().onExitFull();
        }
        currentPlayerView.post(new Runnable() {
            @Override
            public void run() {
                if (currentPlayerView == null) {
                    return;
                }
                currentPlayerView.changeModel(YLPlayerConfig.config.getVideoSurfaceModel());
            }
        });
        return true;
    }

    private void showStatusBar(boolean isShow) {
        // Needs an activity reachable from the engine's context; otherwise the bars stay as they
        // are.
        Context context = findContext();
        if (context == null) return;
        Activity activity = Util.UI.getActivityByContext(context);
        if (activity == null) {
            return;
        }
        if (isShow) {
            showSysBar(activity, (ViewGroup) activity.getWindow().getDecorView());
        } else {
            hideSysBar(activity, (ViewGroup) activity.getWindow().getDecorView());
        }
    }

    /**
     * Order: container, anchor, current view, first idle view, then oldest preload; null when the
     * engine holds no view and no container.
     */
    private Context findContext() {
        if (superContainer != null) {
            return superContainer.getContext();
        }
        if (anchorView != null) {
            return anchorView.getContext();
        }
        if (currentPlayerView != null) {
            return currentPlayerView.getContext();
        }
        if (!idlePlayer.isEmpty()) {
            return idlePlayer.get(0).getContext();
        }
        if (!usingPlayer.isEmpty()) {
            return usingPlayer.entrySet().iterator().next().getValue().getContext();
        }
        return null;
    }

    /**
     * Clears the hide-navigation and immersive-sticky flags on API levels that have them, then the
     * window's full-screen flag.
     */
    private void showSysBar(Activity activity, ViewGroup decorView) {
        int uiOptions = decorView.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            uiOptions &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions &= ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        decorView.setSystemUiVisibility(uiOptions);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Sets the hide-navigation and immersive-sticky flags where the API level has them, and the
     * window's full-screen flag.
     */
    private void hideSysBar(Activity activity, ViewGroup decorView) {
        int uiOptions = decorView.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        decorView.setSystemUiVisibility(uiOptions);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

}
