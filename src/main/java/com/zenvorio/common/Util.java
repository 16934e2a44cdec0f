/*
 * Groups small static helpers by topic in nested classes: sizes, network state, JSON, files, text,
 * keyboard, activities, time and device id. The Application stored by init is the only shared
 * state. Every helper that reaches resources or system services reads it through getApp, so those
 * helpers throw a NullPointerException if init has not run.
 */
package com.zenvorio.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Shared helpers. init must run first (from the Application), since most helpers read the
 * application handle.
 */
public class Util {

    private static Application app;
    private static final Random RANDOM = new Random();

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }

    /**
     * Both ends are included, e.g. (1, 3) gives 1, 2 or 3.
     */
    public static int getRandom(int min, int max) {
        // min must not exceed max: the bound max - min + 1 must be positive, or nextInt throws
        // IllegalArgumentException.
        return min + RANDOM.nextInt(max - min + 1);
    }

    public static class Size {
        public static int dp2px(float dp) {
            // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is
            // 27.5, which becomes 28 px.
            return (int) (dp * getApp().getResources().getDisplayMetrics().density + 0.5f);
        }

        public static float px2dp(int px) {
            // No rounding here: 28 px at density 2.75 gives about 10.18 dp.
            return px / getApp().getResources().getDisplayMetrics().density;
        }

        public static int getScreenWidth() {
            return getApp().getResources().getDisplayMetrics().widthPixels;
        }

        public static int getScreenHeight() {
            return getApp().getResources().getDisplayMetrics().heightPixels;
        }
    }

    public static class Network {
        private static NetworkInfo activeInfo() {
            // Null when there is no active network, which both callers treat as not connected.
            ConnectivityManager cm = (ConnectivityManager) getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        }

        public static boolean isConnected() {
            NetworkInfo info = activeInfo();
            return info != null && info.isConnected();
        }

        /**
         * "wifi", "mobile", "ethernet", "other", or "none" when there is no connection.
         */
        public static String getNetType() {
            NetworkInfo info = activeInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            // Only the three named transport types get their own word; VPN, Bluetooth and any
            // other type all become "other".
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return "wifi";
                case ConnectivityManager.TYPE_MOBILE:
                    return "mobile";
                case ConnectivityManager.TYPE_ETHERNET:
                    return "ethernet";
                default:
                    return "other";
            }
        }

        /**
         * Bytes received by the device since boot; 0 where the counter is not supported.
         */
        public static long getNowRxBytes() {
            long bytes = TrafficStats.getTotalRxBytes();
            return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes;
        }
    }

    /**
     * Named after the library it wraps, so com.google.gson.Gson is spelled out in full here.
     */
    public static class Gson {
        /**
         * Gson instances are thread-safe, so one shared instance serves every call.
         */
        private static final com.google.gson.Gson GSON = new com.google.gson.Gson();

        public static String toJson(Object o) {
            return GSON.toJson(o);
        }

        /**
         * Empty or malformed text gives null.
         */
        public static <T> T fromJson(String json, Class<T> clazz) {
            try {
                // JsonParseException also covers JsonSyntaxException, so bad syntax and type
                // mismatches both give null.
                return GSON.fromJson(json, clazz);
            } catch (JsonParseException e) {
                return null;
            }
        }

        /**
         * Takes a Type so that generic targets, such as a list of some class built with a
         * TypeToken, keep their element type.
         */
        public static <T> T fromJson(String json, java.lang.reflect.Type type) {
            try {
                return GSON.fromJson(json, type);
            } catch (JsonParseException e) {
                return null;
            }
        }
    }

    public static class File {
        /**
         * A path relative to the app's files directory; its parent folders are created. Null
         * without a context.
         */
        public static java.io.File getFile(Context context, String relPath) {
            if (context == null || relPath == null) {
                return null;
            }
            // Only the parent folders are made; the file itself is created by the first write.
            java.io.File file = new java.io.File(context.getFilesDir(), relPath);
            java.io.File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            return file;
        }

        public static boolean renameFile(java.io.File from, java.io.File to) {
            // Returns false rather than throwing when the move fails, for example across file
            // systems.
            return from.renameTo(to);
        }

        /**
         * All lines of the file; empty when it cannot be read.
         */
        public static List<String> readFile(java.io.File file) {
            List<String> lines = new ArrayList<>();
            // The reader is closed by try-with-resources even when reading fails part-way.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    lines.add(line);
                }
            } catch (Exception e) {
                // Lines read before an error stay in the returned list, so a failure mid-file
                // gives a partial result.
                e.printStackTrace();
            }
            return lines;
        }

        /**
         * Appends the content as given (callers end their records with line breaks).
         */
        public static void write(java.io.File file, String content) {
            // The second FileOutputStream argument opens the file in append mode and creates it if
            // it is missing.
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
                writer.write(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class Str {
        /**
         * Locale-independent, so digits stay ASCII in URLs.
         */
        public static String format(String fmt, Object... args) {
            return String.format(Locale.US, fmt, args);
        }

        /**
         * Cents to yuan without trailing zeros: 1990 gives "19.9", 2000 gives "20".
         */
        public static String formatMoney(int cents) {
            // BigDecimal avoids float rounding. movePointLeft(2) turns 1990 into 19.90 before the
            // zeros are stripped, and toPlainString keeps 2000 from printing as 2E+1.
            return new BigDecimal(cents).movePointLeft(2).stripTrailingZeros().toPlainString();
        }
    }

    public static class Keyboard {
        public static void showKeyBoard(View view) {
            if (view == null) return;
            // The view takes focus first because the input method only opens for the focused view.
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }

        public static void hideKeyBoard(View view) {
            if (view == null) return;
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Hiding goes by the view's window token, so any view in the same window works.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public static class UI {
        /**
         * Unwraps context wrappers down to the Activity; null when there is none.
         */
        public static Activity getActivityByContext(Context context) {
            // The walk ends when a base context is not a ContextWrapper or is null, so a Service
            // or Application context gives null.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }
    }

    public static class Time {
        /**
         * Milliseconds to "mm:ss", or "h:mm:ss" from one hour on.
         */
        public static String convertTime(int ms) {
            // Negative times clamp to zero and leftover milliseconds are dropped. 3725000 gives a
            // total of 3725, so h is 1, m is 2, s is 5, and the result is "1:02:05"; 65000 gives
            // "01:05".
            int total = Math.max(ms, 0) / 1000;
            int h = total / 3600;
            int m = total % 3600 / 60;
            int s = total % 60;
            return h > 0 ? Str.format("%d:%02d:%02d", h, m, s) : Str.format("%02d:%02d", m, s);
        }

        /**
         * "yyyy-MM-dd HH:mm:ss" to its date part "yyyy-MM-dd"; other text is returned as given.
         */
        public static String getVipTime(String endTime) {
            try {
                // A new SimpleDateFormat is made per call, since the class is not thread-safe.
                // parse(String) reads from the start and need not consume all the text, so
                // trailing characters after the seconds are ignored; the default lenient mode
                // rolls out-of-range fields over.
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(endTime);
                return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
            } catch (Exception e) {
                // Null input also lands here and comes back as null.
                return endTime;
            }
        }
    }

    public static class Device {
        public static String getAndroidID() {
            return Settings.Secure.getString(getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }
}
