/*
 * Gives every OnPlayerCallBack method an empty body, so a listener can subclass it and override
 * only the events it cares about. An instance used as is ignores all events.
 */
package com.zenvorio.player.ylplayer.callback;

public class OnSimplePlayerCallBack implements OnPlayerCallBack {

    @Override
    public void onStart(String page, String videoID, String taskID) {

    }

    @Override
    public void onStop(String page, String videoID, String taskID) {

    }

    @Override
    public void onError(String page, String videoID, String taskID) {

    }

    @Override
    public void onLoopComplete(String page, String videoID, String taskID, int loopNow) {

    }

    @Override
    public void onComplete(String page, String videoID, String taskID) {

    }

    @Override
    public void onPause(String page, String videoID, String taskID) {

    }

    @Override
    public void onResume(String page, String videoID, String taskID) {

    }

    @Override
    public void onStuckStart(String page, String videoID, String taskID) {

    }

    @Override
    public void onStuckEnd(String page, String videoID, String taskID) {

    }
}
