package com.zenvorio.player.ylplayer;

public interface OnPlayerStateChanged {
    /**
     * 状态改变时，会回调此函数
     *
     * @param playerView 当前回调的播放器视图
     * @param oldState   老的状态
     * @param newState   新的状态
     */
    void onStateChanged(YLPlayerView playerView, PlayerState oldState, PlayerState newState);
}
