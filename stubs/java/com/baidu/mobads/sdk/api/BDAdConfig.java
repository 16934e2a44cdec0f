// Stand-in for the Baidu Mobads SDK: no network, no real ads.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * SDK start-up. init marks the SDK started when an app sid was given; loads made before that fail.
 */
public class BDAdConfig {
    /** eCPM level every placeholder ad bids. */
    static final String PLACEHOLDER_ECPM = "100";
    private static volatile boolean initDone = false;
    private final String appsid;

    private BDAdConfig(String appsid) {
        this.appsid = appsid;
    }

    public void init() {
        if (appsid != null && !appsid.isEmpty()) {
            initDone = true;
        }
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
        view.setBackgroundColor(0xFFC62828);
        return view;
    }

    public static class Builder {
        private String appsid;

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        /**
         * The WeChat app id is dropped in this stub, unlike the Baidu Mobads builder, which passes
         * it to the SDK.
         */
        public Builder setWXAppid(String wxAppid) {
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(appsid);
        }
    }
}
