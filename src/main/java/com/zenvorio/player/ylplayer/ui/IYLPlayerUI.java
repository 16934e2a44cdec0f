/*
 * Controller contract. playerEngine and itemUI return the controller itself so calls can be
 * chained. createView builds the view and getView returns it. The remaining callbacks receive
 * state, buffering, progress, fullscreen, mute, speed and volume changes from the engine.
 */
package com.zenvorio.player.ylplayer.ui;

import android.view.View;
import android.view.ViewGroup;

import com.zenvorio.player.core.PlayData;
import com.zenvorio.player.ylplayer.PlayerState;
import com.zenvorio.player.ylplayer.engine.IYLPlayerEngine;

/**
 * A controller drawn over the player. The engine attaches its view to the anchor (found again by
 * getRootID) and reports playback to it.
 */
public interface IYLPlayerUI {

    IYLPlayerUI playerEngine(IYLPlayerEngine playerEngine);

    IYLPlayerUI itemUI(IYLPlayerUI item);

    View getView();

    View createView(ViewGroup parent);

    /**
     * Id of the root view of the controller's layout.
     */
    int getRootID();

    /**
     * oldState and newState describe one transition, for example PREPARING to PREPARED.
     */
    void onPlayStateChange(PlayData playData, PlayerState oldState, PlayerState newState);

    void showBuffer();

    void hideBuffer();

    void onProgress(PlayData data);

    void onFull();

    void onExitFull();

    void onMuteChange(boolean mute);

    void setSeekBarPaddingBottom(int padding);

    void resetUI();

    void show();

    void hide();

    void onSpeedChange(float speed);

    void onVolumeChange(int maxVolume, int volume);
}
