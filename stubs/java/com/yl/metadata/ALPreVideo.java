// Stand-in for the YL video preloader (com.yl.metadata): no cache, nothing is downloaded ahead.
package com.yl.metadata;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Preloader. With no cache there is nothing to fetch: a preload of a non-empty URL reports success
 * for its key (an empty one an error), posted on the main Looper.
 */
public class ALPreVideo {
    private static final ALPreVideo INSTANCE = new ALPreVideo();

    public interface CallBack {
        void onSuccess(String key);

        void onError(String key, String msg);
    }

    private ALPreVideo() {
    }

    public static ALPreVideo instance() {
        return INSTANCE;
    }

    public void preload(String url, String key) {
        preload(url, key, null);
    }

    public void preload(String url, String key, CallBack callBack) {
        if (callBack == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(url)) {
                callBack.onError(key, "empty url");
            } else {
                callBack.onSuccess(key);
            }
        });
    }
}
