/*
 * Starts preloading a video through ALPreVideo, passing the URL first and the video ID second. The
 * second overload wraps the caller's callback and reposts success and error to the main dispatcher
 * via CoroutineLRZContext, so the caller's code runs on that dispatcher. A null callback is
 * allowed and simply ignored.
 */
package com.zenvorio.player.ylplayer.engine;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.handler.CoroutineLRZContext;
import com.yl.metadata.ALPreVideo;

public class YLVideoService {

    public static void preLoadVideo(String videoID, String videoUrl) {
        ALPreVideo.instance().preload(videoUrl, videoID);
    }

    public static void preLoadVideo(String videoID, String videoUrl, final ALPreVideo.CallBack callBack) {
        ALPreVideo.instance().preload(videoUrl, videoID, new ALPreVideo.CallBack() {
            @Override
            public void onSuccess(final String key) {
                CoroutineLRZContext.Execute(Dispatcher.MAIN, new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) callBack.onSuccess(key);
                    }
                });
            }

            @Override
            public void onError(final String key, final String msg) {
                CoroutineLRZContext.Execute(Dispatcher.MAIN, new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) callBack.onError(key, msg);
                    }
                });
            }
        });
    }

}
