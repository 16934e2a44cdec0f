/*
 * Acts as a player view that hands every IYLPlayer call to a lazily created engine. Setters store
 * their value in a field and forward it when an engine exists. initEngine, run on the first play
 * or prePlay, replays those fields into the new engine, so settings made earlier still take
 * effect. release drops the engine, and the next play builds another one with the same cached
 * settings. Queries made while no engine exists return 0, false or null rather than the cached
 * values.
 */
package com.zenvorio.player;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvorio.player.ylplayer.ITaskInfo;
import com.zenvorio.player.ylplayer.PlayerState;
import com.zenvorio.player.ylplayer.YLPlayerView;
import com.zenvorio.player.ylplayer.callback.OnPlayerCallBack;
import com.zenvorio.player.ylplayer.engine.IYLPlayer;
import com.zenvorio.player.ylplayer.engine.IYLPlayerEngine;
import com.zenvorio.player.ylplayer.engine.YLCloudPlayerEngine;
import com.zenvorio.player.ylplayer.engine.YLPlayerFactory;
import com.zenvorio.player.ylplayer.ui.IYLPlayerUI;

public class PlayerEngineView extends FrameLayout implements IYLPlayer {

    public PlayerEngineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
    }

    public PlayerEngineView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Seeds radius and looping from XML, defaulting to 0 and false; recycle hands the TypedArray
     * back after reading.
     */
    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.YLPlayer, 0, 0);
        playerRadius = a.getInt(R.styleable.YLPlayer_player_radius, 0);
        videoLoop = a.getBoolean(R.styleable.YLPlayer_video_loop, false);
        a.recycle();
    }

    /**
     * Cached settings that each setter writes whether or not an engine exists, so they survive
     * release and reach the next engine through initEngine.
     */
    private IYLPlayerUI playerUI;
    private OnPlayerCallBack callBack;
    private int playerRadius;
    private IYLPlayerEngine engine;
    private boolean videoLoop;
    /**
     * Never read from XML; starts false and changes only through setMute.
     */
    private boolean isMute;
    /**
     * Starts empty rather than null, so a new engine receives a non-null page unless setPage(null)
     * was called.
     */
    private String page = "";

    /**
     * Returns at once if an engine exists, so settings are replayed only when an engine is
     * created. An engine that the factory returns for this videoID is used as is. Otherwise the
     * factory creates one for this view and it is wrapped in YLCloudPlayerEngine.
     */
    private void initEngine(String videoID) {
        if (engine != null) return;
        engine = YLPlayerFactory.findEngineByID(videoID);
        if (engine == null) {
            engine = new YLCloudPlayerEngine(YLPlayerFactory.createEngine(this));
        }
        // Each call writes a field back to itself but, with engine now set, also forwards it:
        // radius 12 from XML reaches the engine here even if setRadius was never called.
        this.setRadius(playerRadius);
        this.videoLoop(videoLoop);
        this.withController(playerUI);
        this.setPlayerCallBack(callBack);
        this.setPage(page);
        this.setMute(isMute);
    }

    @Override
    public boolean retry() {
        if (engine != null) return engine.retry();
        return false;
    }

    public IYLPlayer play(ITaskInfo info) {
        // info must be non-null because its video id is read before the engine exists; this view
        // itself is passed as the container, so playback appears inside this FrameLayout.
        if (null == engine) initEngine(info.getVideoID());
        engine.play(info, this);
        return this;
    }

    @Override
    public IYLPlayer play(ITaskInfo info, ViewGroup container) {
        // Same as play(info) except the engine draws into the supplied container instead of this
        // view.
        if (null == engine) initEngine(info.getVideoID());
        engine.play(info, container);
        return this;
    }

    @Override
    public IYLPlayer withController(IYLPlayerUI controller) {
        // Forwards first and then caches, so a later engine gets the same controller from
        // initEngine.
        if (engine != null) engine.withController(controller);
        this.playerUI = controller;
        return this;
    }

    @Override
    public YLPlayerView getCurrentPlayerView() {
        if (engine != null) return engine.getCurrentPlayerView();
        return null;
    }

    @Override
    public IYLPlayer videoLoop(boolean videoLoop) {
        if (engine != null) engine.videoLoop(videoLoop);
        this.videoLoop = videoLoop;
        return this;
    }

    @Override
    public void pauseForce() {
        if (engine != null) engine.pauseForce();
    }

    @Override
    public void resumeForce() {
        if (engine != null) engine.resumeForce();
    }

    @Override
    public void pause() {
        if (engine != null) engine.pause();
    }

    @Override
    public void resume() {
        if (engine != null) engine.resume();
    }

    @Override
    public void stop() {
        if (engine != null) engine.stop();
    }

    @Override
    public void release() {
        // Clearing engine after release makes the next play or prePlay build a fresh engine and
        // apply the cached settings again.
        if (engine != null) {
            engine.release();
            engine = null;
        }
    }

    @Override
    public Bitmap getBitmap() {
        if (engine != null) return engine.getBitmap();
        return null;
    }

    @Override
    public boolean toFull() {
        if (engine != null) return engine.toFull();
        return false;
    }

    @Override
    public void changeContainer(ViewGroup container) {

    }

    @Override
    public void changeAnchorView(ViewGroup anchorView, int index) {

    }

    /**
     * Reports this view as container and anchor, matching the container that play(info) hands to
     * the engine.
     */
    @Override
    public ViewGroup getContainer() {
        return this;
    }

    @Override
    public ViewGroup getAnchorView() {
        return this;
    }

    @Override
    public boolean exitFull() {
        if (engine != null) return engine.exitFull();
        return false;
    }

    @Override
    public void setPlayerCallBack(OnPlayerCallBack playerCallBack) {
        if (engine != null) engine.setPlayerCallBack(playerCallBack);
        this.callBack = playerCallBack;
    }

    @Override
    public IYLPlayer setRadius(int radius) {
        if (engine != null) engine.setRadius(radius);
        this.playerRadius = radius;
        return this;
    }

    @Override
    public long getCurrentPosition() {
        if (engine != null) return engine.getCurrentPosition();
        return 0;
    }

    @Override
    public long getDuration() {
        if (engine != null) return engine.getDuration();
        return 0;
    }

    @Override
    public void prePlay(ITaskInfo info) {
        if (null == engine) initEngine(info.getVideoID());
        if (engine != null) engine.prePlay(info);
    }

    @Override
    public boolean isComplete() {
        if (engine != null) return engine.isComplete();
        return false;
    }

    @Override
    public PlayerState getPlayerState() {
        if (engine != null) return engine.getPlayerState();
        return null;
    }

    /**
     * Each check method answers false while no engine exists, so nothing is reported as playing or
     * paused before the first play.
     */
    @Override
    public boolean checkPause(String videoID) {
        if (engine != null) return engine.checkPause(videoID);
        return false;
    }

    @Override
    public boolean checkPlay(String videoID) {
        if (engine != null) return engine.checkPlay(videoID);
        return false;
    }

    @Override
    public boolean checkResume(String videoID) {
        if (engine != null) return engine.checkResume(videoID);
        return false;
    }

    @Override
    public boolean checkStop(String videoID) {
        if (engine != null) return engine.checkStop(videoID);
        return false;
    }

    @Override
    public String getCurrentVideoID() {
        if (engine != null) return engine.getCurrentVideoID();
        return null;
    }

    @Override
    public void setSpeed(float speed) {
        if (engine != null) engine.setSpeed(speed);
    }

    @Override
    public int setVolume(int value) {
        if (engine != null) return engine.setVolume(value);
        return 0;
    }

    @Override
    public float getSpeed() {
        if (engine != null) return engine.getSpeed();
        return 0;
    }

    @Override
    public int getCurrentVolume() {
        if (engine != null) return engine.getCurrentVolume();
        return 0;
    }

    @Override
    public int getMaxVolume() {
        if (engine != null) return engine.getMaxVolume();
        return 0;
    }

    @Override
    public boolean isFullScreen() {
        if (engine != null) return engine.isFullScreen();
        return false;
    }

    /**
     * Caching matters here because this value is the only source of isMute for initEngine.
     */
    @Override
    public void setMute(boolean isMute) {
        if (engine != null) engine.setMute(isMute);
        this.isMute = isMute;
    }

    /**
     * Returns false without an engine even after setMute(true), since it does not read the cached
     * field.
     */
    @Override
    public boolean getMute() {
        if (engine != null) return engine.getMute();
        return false;
    }

    @Override
    public boolean seekTo(long time) {
        if (engine != null) return engine.seekTo(time);
        return false;
    }

    @Override
    public OnPlayerCallBack getPlayerCallBack() {
        if (engine != null) return engine.getPlayerCallBack();
        return null;
    }

    @Override
    public boolean isLoop() {
        if (engine != null) return engine.isLoop();
        return false;
    }

    @Override
    public IYLPlayerUI getController() {
        if (engine != null) return engine.getController();
        return null;
    }

    /**
     * Returns 0 without an engine even after setRadius(12), since it does not read the cached
     * playerRadius.
     */
    @Override
    public int getRadius() {
        if (engine != null) return engine.getRadius();
        return 0;
    }

    @Override
    public IYLPlayer setPage(String page) {
        if (engine != null) engine.setPage(page);
        this.page = page;
        return this;
    }

    /**
     * Returns null, not the cached page, while no engine exists.
     */
    @Override
    public String getPage() {
        if (engine != null) return engine.getPage();
        return null;
    }

    @Override
    public boolean isCurrent(String videoID) {
        if (engine != null) return engine.isCurrent(videoID);
        return false;
    }
}
