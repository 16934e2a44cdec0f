/*
 * Base class with an empty body for every player-view event. Each method receives the YLPlayerView
 * that raised the event, so listeners override only what they use. Beyond the core events it adds
 * loop-complete, seek-start and stuck-state notices.
 */
package com.zenvorio.player.ylplayer;

/**
 * <pre>
 *     desc   : 播放器回调
 * </pre>
 */
public abstract class OnPlayerViewCallBack {
    public void onPrepared(YLPlayerView playerView) {
    }

    public void onInfo(YLPlayerView playerView, int what, int extra) {

    }

    public void onComplete(YLPlayerView view) {
    }

    public void onError(YLPlayerView playerView, int error, int extra) {
    }

    public void onLoopPlayComplete(YLPlayerView playerView) {
    }

    public void onSeekStart(YLPlayerView playerView) {
    }

    public void onSeekComplete(YLPlayerView playerView) {
    }

    public void onStuckChanged(YLPlayerView playerView, boolean isStuck) {

    }

    public void onBufferProgress(YLPlayerView view, int progress) {
    }

    public void onProgress(YLPlayerView playerView, long curr, long total) {
    }
}
