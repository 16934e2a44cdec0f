// Stand-in for the Kuaishou ad SDK: no network, no real ads.
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Entry point. init starts the SDK when an app id is given; until then getLoadManager is null.
 */
public class KsAdSDK {
    /** eCPM every placeholder ad bids. */
    static final int PLACEHOLDER_ECPM = 100;
    private static volatile KsLoadManager loadManager;

    public static void init(Context context, SdkConfig config) {
        if (config != null && !TextUtils.isEmpty(config.appId)) {
            loadManager = new KsLoadManager();
        }
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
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
        view.setBackgroundColor(0xFFEF6C00);
        return view;
    }
}
