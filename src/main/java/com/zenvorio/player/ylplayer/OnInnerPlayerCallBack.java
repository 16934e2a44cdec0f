/*
 * Events the player core reports upward. IJKMediaPlayer calls every method except onProgress, and
 * always on the main thread.
 */
package com.zenvorio.player.ylplayer;

/**
 * <pre>
 *     desc   : 播放器内核数据回调
 * </pre>
 */
public interface OnInnerPlayerCallBack {
    void onPrepared();

    void onComplete();

    void onError(int what, int extra, String error);

    void onInfo(int what, int extra);

    void onVideoSizeChanged(int width, int height);

    void onBufferProgress(int percent);

    void onSeekComplete();

    /**
     * 播放器定时返回的数据
     */
    void onProgress(long curr, long total);

}
