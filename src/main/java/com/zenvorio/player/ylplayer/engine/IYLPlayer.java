/*
 * Playback contract shared by the engines: playback control (play into an anchor view, seek,
 * pause, resume, stop, release, forced pause and resume, retry), view placement (container, anchor
 * view with cover, full screen, controller UI), and per-playback settings (loop, corner radius,
 * page label, speed, volume, mute, callback). Several setters return IYLPlayer so calls can be
 * chained. The check methods and isCurrent take a video ID, so a caller can ask about a specific
 * video rather than whichever one is loaded.
 */
package com.zenvorio.player.ylplayer.engine;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.zenvorio.player.ylplayer.ITaskInfo;
import com.zenvorio.player.ylplayer.PlayerState;
import com.zenvorio.player.ylplayer.YLPlayerView;
import com.zenvorio.player.ylplayer.callback.OnPlayerCallBack;
import com.zenvorio.player.ylplayer.ui.IYLPlayerUI;

public interface IYLPlayer {

    IYLPlayer play(ITaskInfo info, ViewGroup anchorView);

    boolean retry();

    boolean seekTo(long pos);

    void pause();

    void resume();

    void stop();

    void release();

    void pauseForce();

    void resumeForce();

    void prePlay(ITaskInfo info);

    boolean checkPause(String videoID);

    boolean checkPlay(String videoID);

    boolean checkResume(String videoID);

    boolean checkStop(String videoID);

    boolean isFullScreen();

    void changeContainer(ViewGroup container);

    void changeAnchorView(ViewGroup view, int cover);

    long getCurrentPosition();

    long getDuration();

    void setSpeed(float speed);

    float getSpeed();

    void setPlayerCallBack(OnPlayerCallBack callBack);

    OnPlayerCallBack getPlayerCallBack();

    IYLPlayer videoLoop(boolean videoLoop);

    boolean isLoop();

    IYLPlayer setRadius(int radius);

    int getRadius();

    Bitmap getBitmap();

    YLPlayerView getCurrentPlayerView();

    IYLPlayerUI getController();

    String getCurrentVideoID();

    PlayerState getPlayerState();

    int setVolume(int volume);

    int getCurrentVolume();

    int getMaxVolume();

    IYLPlayer withController(IYLPlayerUI playerUI);

    boolean toFull();

    boolean exitFull();

    ViewGroup getContainer();

    ViewGroup getAnchorView();

    IYLPlayer setPage(String page);

    String getPage();

    boolean isCurrent(String videoID);

    boolean isComplete();

    void setMute(boolean mute);

    boolean getMute();

}
