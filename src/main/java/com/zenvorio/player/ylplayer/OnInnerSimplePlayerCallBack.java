/*
 * No-op implementation of OnInnerPlayerCallBack. A caller can subclass it and override only the
 * events it needs, since every method here ignores its arguments and does nothing.
 */
package com.zenvorio.player.ylplayer;

/**
 * <pre>
 *     desc   : 播放器内核回调的空实现
 * </pre>
 */
public class OnInnerSimplePlayerCallBack implements OnInnerPlayerCallBack {


    @Override
    public void onPrepared() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(int what, int extra, String error) {

    }

    @Override
    public void onInfo(int what, int extra) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onBufferProgress(int percent) {

    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public void onProgress(long curr, long total) {

    }
}
