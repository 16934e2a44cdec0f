/*
 * Wraps a shared engine so several owners can use it while each keeps its own settings in a
 * PlayerEngineHelper. Wrappers can nest; getFinalEngine walks the chain to the innermost
 * non-wrapper engine, and most calls go straight there. Before play, resume and changeAnchorView,
 * checkAndReBack copies this wrapper's settings onto that engine, so the wrapper that acted last
 * wins. The static engines list holds every live wrapper, newest first. lock and release keep a
 * holder count, num, which decides when a wrapper leaves the list and the base engine is released.
 */
package com.zenvorio.player.ylplayer.engine;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.zenvorio.player.ylplayer.ITaskInfo;
import com.zenvorio.player.ylplayer.PlayerState;
import com.zenvorio.player.ylplayer.YLPlayerView;
import com.zenvorio.player.ylplayer.callback.OnPlayerCallBack;
import com.zenvorio.player.ylplayer.ui.IYLPlayerUI;

import java.util.LinkedList;

public class YLCloudPlayerEngine extends YLMultiPlayerEngine {

    /**
     * Every constructed wrapper is added at the front; YLPlayerFactory searches it by video ID or
     * tag, and release scans it to see whether another wrapper still shows the same video.
     */
    public static LinkedList<IYLPlayerEngine> engines = new LinkedList<>();
    private final IYLPlayerEngine engine;
    private final PlayerEngineHelper helper;
    private final String TAG = "YL_CLOUD_PLAYER";
    private String tag = null;
    private final boolean wrapsBaseEngine;
    /**
     * Starts at 1 for the creator; each lock() adds one, and release() or checkRelease() takes one
     * away.
     */
    private int num = 1;

    public YLCloudPlayerEngine(IYLPlayerEngine engine) {
        this.engine = engine;
        // An exact class match, so a wrapped YLCloudPlayerEngine (a subclass) does not count; only
        // a base engine's container is copied into the helper.
        wrapsBaseEngine = engine.getClass() == YLMultiPlayerEngine.class;
        helper = new PlayerEngineHelper();
        // Only loop, controller, radius and video ID (and the container for a base engine) are
        // copied; the callback and anchor stay null, and the page stays "".
        helper.videoLoop = engine.isLoop();
        if (wrapsBaseEngine) {
            helper.container = engine.getContainer();
        }
        helper.playerUI = engine.getController();
        helper.radius = engine.getRadius();
        helper.videoID = engine.getCurrentVideoID();
        // Joins the list on construction, including the wrappers the factory lookups create.
        engines.addFirst(YLCloudPlayerEngine.this);
        IYLPlayerEngine finalEngine = engine;
        while (finalEngine instanceof YLCloudPlayerEngine) {
            finalEngine = ((YLCloudPlayerEngine) finalEngine).engine;
        }
        // Sets the innermost engine's page to the helper's default "" each time any wrapper is
        // built.
        finalEngine.setPage(helper.page);
        // If the wrapped engine is itself a wrapper, its lock raises its count and passes down the
        // chain, so every wrapper below counts this one as a holder.
        engine.lock();
    }

    public YLCloudPlayerEngine setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public OnPlayerCallBack getPlayerCallBack() {
        return helper.callBack;
    }

    @Override
    public ViewGroup getContainer() {
        return helper.container;
    }

    @Override
    public boolean isLoop() {
        return helper.videoLoop;
    }

    @Override
    public Bitmap getBitmap() {
        return getFinalEngine().getBitmap();
    }

    @Override
    public IYLPlayerUI getController() {
        return helper.playerUI;
    }

    @Override
    public ViewGroup getAnchorView() {
        return helper.anchorView;
    }

    @Override
    public int getRadius() {
        return helper.radius;
    }

    public PlayerEngineHelper getHelper() {
        return helper;
    }

    @Override
    public String getCurrentVideoID() {
        return helper.videoID;
    }

    @Override
    public String getPage() {
        return helper.page;
    }

    @Override
    public void setSpeed(float speed) {
        getFinalEngine().setSpeed(speed);
    }

    @Override
    public void setMute(boolean mute) {
        IYLPlayerEngine finalEngine = getFinalEngine();
        // Kept in the helper so checkAndReBack can restore this wrapper's mute after another
        // wrapper changes it.
        helper.isMute = mute;
        finalEngine.setMute(mute);
    }

    @Override
    public boolean getMute() {
        return getFinalEngine().getMute();
    }

    @Override
    public float getSpeed() {
        return getFinalEngine().getSpeed();
    }

    @Override
    public int setVolume(int value) {
        return getFinalEngine().setVolume(value);
    }

    @Override
    public int getCurrentVolume() {
        return getFinalEngine().getCurrentVolume();
    }

    @Override
    public int getMaxVolume() {
        return getFinalEngine().getMaxVolume();
    }

    @Override
    public void setPlayerCallBack(OnPlayerCallBack callback) {
        helper.callBack = callback;
    }

    @Override
    public IYLPlayerEngine videoLoop(boolean videoLoop) {
        helper.videoLoop = videoLoop;
        return this;
    }

    @Override
    public void changeContainer(ViewGroup container) {
        IYLPlayerEngine finalEngine = getFinalEngine();
        finalEngine.changeContainer(container);
        helper.container = container;
    }

    @Override
    public void changeAnchorView(ViewGroup anchorView, int cover) {
        IYLPlayerEngine finalEngine = getFinalEngine();
        // Set before checkAndReBack so the reapplied settings use the new anchor and cover.
        helper.anchorView = anchorView;
        helper.cover = cover;
        checkAndReBack();
        finalEngine.changeAnchorView(anchorView, cover);
    }

    @Override
    public long getCurrentPosition() {
        return getFinalEngine().getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return getFinalEngine().getDuration();
    }

    @Override
    public IYLPlayerEngine withController(IYLPlayerUI playerUI) {
        IYLPlayerEngine finalEngine = getFinalEngine();
        helper.playerUI = playerUI;
        finalEngine.withController(playerUI);
        return this;
    }


    @Override
    public boolean retry() {
        return getFinalEngine().retry();
    }

    @Override
    public void pause() {
        getFinalEngine().pause();
    }

    @Override
    public void resume() {
        IYLPlayerEngine finalEngine = getFinalEngine();
        // Reapplies this wrapper's settings first, in case another wrapper took over the engine
        // since.
        checkAndReBack();
        finalEngine.resume();
    }

    @Override
    public boolean isComplete() {
        return getFinalEngine().isComplete();
    }

    @Override
    public void stop() {
        IYLPlayerEngine finalEngine = getFinalEngine();
        // Cleared so lookups by video ID skip this wrapper and release no longer counts it as
        // showing that video.
        helper.videoID = null;
        finalEngine.stop();
    }

    @Override
    public PlayerState getPlayerState() {
        return getFinalEngine().getPlayerState();
    }

    @Override
    public YLPlayerView getCurrentPlayerView() {
        return getFinalEngine().getCurrentPlayerView();
    }

    @Override
    public void pauseForce() {
        getFinalEngine().pauseForce();
    }

    @Override
    public void resumeForce() {
        getFinalEngine().resumeForce();
    }

    @Override
    public boolean toFull() {
        return getFinalEngine().toFull();
    }

    @Override
    public boolean exitFull() {
        return getFinalEngine().exitFull();
    }

    @Override
    public synchronized void release() {
        num--;
        IYLPlayerEngine finalEngine = getFinalEngine();
        // Each detach below fires only if the engine still holds exactly what this wrapper set, by
        // identity; anything another wrapper installed since is left alone.
        if (finalEngine.getPlayerCallBack() == helper.callBack) {
            finalEngine.setPlayerCallBack(null);
        }
        // The controller is detached only when its view is currently parented to this wrapper's
        // anchor.
        if (finalEngine.getController() == helper.playerUI && helper.playerUI != null && helper.playerUI.getView() != null && helper.playerUI.getView().getParent() == helper.anchorView) {
            finalEngine.withController(null);
        }
        if (finalEngine.getContainer() == helper.container) {
            finalEngine.changeContainer(null);
        }
        if (finalEngine.getAnchorView() == helper.anchorView) {
            finalEngine.changeAnchorView(null, 0);
        }
        // Stop only when helper.videoID is null or no other listed wrapper returns it (this one is
        // still listed, and skipped), and the engine is not in some other anchor.
        boolean canStop = true;
        for (IYLPlayerEngine engine : engines) {
            if (engine != this && helper.videoID != null && helper.videoID.equals(engine.getCurrentVideoID())) {
                canStop = false;
                break;
            }
        }
        // Also keep playing if the engine now sits in another wrapper's anchor.
        canStop = finalEngine.getAnchorView() != null && finalEngine.getAnchorView() != helper.anchorView ? false : canStop;
        if (canStop) {
            finalEngine.stop();
        }
        // At zero holders, the wrapper clears its helper and leaves the list.
        if (num <= 0) {
            helper.reset();
            engines.remove(YLCloudPlayerEngine.this);
        }
        // Example: base E, wrapper A (num 1), B wraps A, so A becomes 2. B.release takes B to 0
        // and A.checkRelease takes A to 1. Later A.release takes A to 0 and releases E.
        if (engine instanceof YLCloudPlayerEngine) {
            ((YLCloudPlayerEngine) engine).checkRelease();
        } else {
            if (num <= 0) {
                engine.release();
            }
        }

    }

    /**
     * Does only release's count bookkeeping, with no detaching or stopping, because the outer
     * wrapper already did that on the shared engine.
     */
    private void checkRelease() {
        --num;
        if (num <= 0) {
            helper.reset();
            engines.remove(YLCloudPlayerEngine.this);
        }
        if (engine instanceof YLCloudPlayerEngine) {
            ((YLCloudPlayerEngine) engine).checkRelease();
        } else {
            if (num <= 0) {
                engine.release();
            }
        }
    }

    /**
     * Starts at this and follows engine until it reaches the first object that is not a wrapper.
     */
    private IYLPlayerEngine getFinalEngine() {
        IYLPlayerEngine finalEngine = this;
        while (finalEngine instanceof YLCloudPlayerEngine) {
            finalEngine = ((YLCloudPlayerEngine) finalEngine).engine;
        }
        return finalEngine;
    }

    @Override
    public boolean isCurrent(String videoID) {
        return getFinalEngine().isCurrent(videoID);
    }


    @Override
    public IYLPlayerEngine setRadius(int radius) {
        helper.radius = radius;
        return this;
    }


    @Override
    public IYLPlayerEngine setPage(String page) {
        IYLPlayerEngine finalEngine = getFinalEngine();
        helper.page = page;
        finalEngine.setPage(page);
        return this;
    }

    @Override
    public IYLPlayerEngine play(ITaskInfo info, ViewGroup anchorView) {
        IYLPlayerEngine finalEngine = getFinalEngine();
        // Stops the old playback only when a different video is requested and the state's value
        // lies strictly between RESET and STOP; info.getVideoID() must not be null here.
        if (!info.getVideoID().equals(finalEngine.getCurrentVideoID()) && finalEngine.getPlayerState().value > PlayerState.RESET.value && finalEngine.getPlayerState().value < PlayerState.STOP.value) {
            finalEngine.stop();
        }
        helper.anchorView = anchorView;
        helper.cover = info.getCoverID();
        helper.videoID = info.getVideoID();
        // The helper is updated first so checkAndReBack pushes the new anchor and cover before
        // play runs.
        checkAndReBack();
        finalEngine.play(info, anchorView);
        return this;
    }

    @Override
    public boolean seekTo(long pos) {
        return getFinalEngine().seekTo(pos);
    }

    @Override
    public void prePlay(ITaskInfo info) {
        getFinalEngine().prePlay(info);
    }

    @Override
    public boolean checkPause(String videoID) {
        return getFinalEngine().checkPause(videoID);
    }

    @Override
    public boolean checkPlay(String videoID) {
        return getFinalEngine().checkPlay(videoID);
    }

    @Override
    public boolean checkResume(String videoID) {
        return getFinalEngine().checkResume(videoID);
    }

    @Override
    public boolean checkStop(String videoID) {
        // The video ID is cleared only when the engine reports a stop.
        boolean isStop = getFinalEngine().checkStop(videoID);
        if (isStop) {
            helper.videoID = null;
        }
        return isStop;
    }

    @Override
    public boolean isFullScreen() {
        return getFinalEngine().isFullScreen();
    }

    /**
     * Compares each setting and writes only those that differ. The callback goes first, so
     * callbacks fired by the later writes reach this wrapper's listener; setPlayStyle is reached
     * through a cast to YLMultiPlayerEngine. helper.page is compared with equals, so it must not
     * be null when this runs.
     */
    private void checkAndReBack() {
        IYLPlayerEngine finalEngine = getFinalEngine();
        if (finalEngine.getPlayerCallBack() != helper.callBack) {
            finalEngine.setPlayerCallBack(helper.callBack);
        }
        if (finalEngine.getCurrentPlayerView() != null) {
            if (helper.style != finalEngine.getCurrentPlayerView().getStyle()) {
                ((YLMultiPlayerEngine) finalEngine).setPlayStyle(helper.style);
            }
        }
        if (finalEngine.getController() != helper.playerUI) {
            finalEngine.withController(helper.playerUI);
        }
        if (finalEngine.getContainer() != helper.container) {
            finalEngine.changeContainer(helper.container);
        }
        if (finalEngine.getAnchorView() != helper.anchorView) {
            finalEngine.changeAnchorView(helper.anchorView, helper.cover);
        }
        if (finalEngine.getRadius() != helper.radius) {
            finalEngine.setRadius(helper.radius);
        }
        if (helper.videoLoop != finalEngine.isLoop()) {
            finalEngine.videoLoop(helper.videoLoop);
        }
        if (!helper.page.equals(finalEngine.getPage())) {
            finalEngine.setPage(helper.page);
        }
        if (helper.isMute != finalEngine.getMute()) {
            finalEngine.setMute(helper.isMute);
        }
    }


    /**
     * Raises this wrapper's count and passes the lock down, so every wrapper below also gains a
     * holder.
     */
    @Override
    public synchronized void lock() {
        ++num;
        engine.lock();
    }

}
