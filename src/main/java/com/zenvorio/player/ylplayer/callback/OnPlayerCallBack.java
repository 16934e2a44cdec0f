/*
 * Playback events a listener receives, each tagged with the page label, video ID and task ID of
 * the playback that fired it; onLoopComplete also passes the current loop count. A listener can be
 * registered globally in YLPlayerConfig or per engine through setPlayerCallBack.
 */
package com.zenvorio.player.ylplayer.callback;

public interface OnPlayerCallBack {

    /**
     * 准备好开始播放了
     */
    void onStart(String page, String videoID, String taskID);

    /**
     * 停止播放了
     */
    void onStop(String page, String videoID, String taskID);

    /**
     * 播放出错了
     */
    void onError(String page, String videoID, String taskID);

    /**
     * 循环播放播放完毕时的回调
     *
     * @param loopNow 当前循环次数
     */
    void onLoopComplete(String page, String videoID, String taskID,int loopNow);

    /**
     * 播放完毕了 建议使用 {@link OnPlayerCallBack#onLoopComplete(String, String, String, int)}
     */
    void onComplete(String page, String videoID, String taskID);

    /**
     * 暂停播放了
     */
    void onPause(String page, String videoID, String taskID);

    /**
     * 恢复播放了
     */
    void onResume(String page, String videoID, String taskID);

    /**
     * 播放卡顿开始
     */
    void onStuckStart(String page, String videoID, String taskID);

    /**
     * 播放卡顿结束
     */
    void onStuckEnd(String page, String videoID, String taskID);
}
