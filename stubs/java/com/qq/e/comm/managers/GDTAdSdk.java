// Stand-in for the Tencent GDT (YLH) ad SDK: no network, no real ads.
package com.qq.e.comm.managers;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * SDK start-up. init marks the SDK started when an app id is given; loads made before that fail.
 * Also holds what the stand-in's ads share: the main-thread poster and the placeholder view.
 */
public class GDTAdSdk {
    /** eCPM every placeholder ad bids. */
    public static final int PLACEHOLDER_ECPM = 100;
    private static volatile boolean initDone = false;

    public static void init(Context context, String appId) {
        if (!TextUtils.isEmpty(appId)) {
            initDone = true;
        }
    }

    public static boolean isInitDone() {
        return initDone;
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** The plain view shown in place of an ad. */
    public static View placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFF2E7D32);
        return view;
    }
}
