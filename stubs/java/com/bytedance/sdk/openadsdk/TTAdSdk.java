// Stand-in for the ByteDance (CSJ) ad SDK: no network, no real ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Entry point. init answers on the main thread: success when an app id is given, fail otherwise.
 */
public class TTAdSdk {
    /** eCPM every placeholder ad bids (its "price" media extra). */
    static final int PLACEHOLDER_ECPM = 100;
    private static volatile boolean initDone = false;
    private static final TTAdManager MANAGER = new TTAdManager();

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        final boolean ok = config != null && !TextUtils.isEmpty(config.appId);
        post(() -> {
            initDone = ok;
            if (callback == null) return;
            if (ok) {
                callback.success();
            } else {
                callback.fail(4000, "app id is empty");
            }
        });
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    static boolean isInitDone() {
        return initDone;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** The plain view shown in place of an ad. */
    static View placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFF1565C0);
        return view;
    }
}
