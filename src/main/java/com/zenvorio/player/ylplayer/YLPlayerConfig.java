/*
 * Holds player settings for the whole process in one instance, created eagerly and reached through
 * config(), so every reader sees the same values. These are the surface model, media model, theme
 * colour, bottom paddings, accurate-seek and cache flags, and one globally registered callback.
 * Setters are plain field writes, except setMediaModel, which drops values outside 0..3.
 * build(context) reads cacheEnable when it is called, so cacheEnable(true) must come first for the
 * disk cache to be set up.
 */
package com.zenvorio.player.ylplayer;

import android.content.Context;

import com.yl.metadata.ALVideoServer;
import com.zenvorio.player.ylplayer.callback.OnPlayerCallBack;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class YLPlayerConfig {

    public static final int SURFACE_MODEL_FIT = 0;
    public static final int SURFACE_MODEL_CROP = 1;
    public static final String PAGE_FEED = "PAGE_FEED";
    public static final String PAGE_DETAIL = "PAGE_DETAIL";
    public static final String PAGE_WEB = "PAGE_WEB";
    public static final String PAGE_HYBRID = "PAGE_HYBRID";
    public static final String PAGE_LITTLE = "PAGE_LITTLE";
    public static final int MEDIA_MODEL_IJK = 0;
    public static final int MEDIA_MODEL_EXO = 1;
    public static final int MEDIA_MODEL_YL = 2;
    public static final int MEDIA_MODEL_SYSTEM = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface SurfaceModel {
    }

    private OnPlayerCallBack playerCallBack;

    /**
     * The same object config() returns; the private constructor keeps it the only instance.
     */
    public static final YLPlayerConfig config = new YLPlayerConfig();
    private int videoSurfaceModel = SURFACE_MODEL_CROP;
    private int dpHotBottom = 0;
    private int seekBarBottomPadding = 0;
    private boolean cacheEnable = false;
    /**
     * -1 means no media model has been chosen, and setMediaModel cannot bring it back, since it
     * rejects anything below MEDIA_MODEL_IJK.
     */
    private int mediaModel = -1;
    /**
     * Colour as a packed ARGB int; the default's top byte is 0xff, so it is fully opaque.
     */
    private int themeColor = 0xff119ae4;
    private boolean accurateSeek = false;

    private YLPlayerConfig() {
    }

    public static YLPlayerConfig config() {
        return config;
    }

    public void registerPlayerCallBack(OnPlayerCallBack playerCallBack) {
        this.playerCallBack = playerCallBack;
    }

    public void unRegisterPlayerCallback() {
        playerCallBack = null;
    }

    public OnPlayerCallBack getPlayerCallBack() {
        return playerCallBack;
    }

    public void setVideoSurfaceModel(int videoSurfaceModel) {
        this.videoSurfaceModel = videoSurfaceModel;
    }

    public void setMediaModel(int mediaModel) {
        // Out-of-range input such as 4 or -1 is ignored silently, and the previous value stays.
        if (mediaModel > MEDIA_MODEL_SYSTEM || mediaModel < MEDIA_MODEL_IJK) return;
        this.mediaModel = mediaModel;
    }

    public int getMediaModel() {
        return mediaModel;
    }

    public void setAccurateSeek(boolean accurateSeek) {
        this.accurateSeek = accurateSeek;
    }

    public boolean getAccurateSeek() {
        return accurateSeek;
    }

    public int getVideoSurfaceModel() {
        return videoSurfaceModel;
    }

    public void cacheEnable(boolean cacheEnable) {
        this.cacheEnable = cacheEnable;
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    public int getThemeColor() {
        return themeColor;
    }

    public void build(final Context context) {
        if (context != null && cacheEnable) {
            // Runs only with a non-null context and caching on: at most 28 entries, maxTime
            // 21600000 ms (6 hours), maxSize 1024*1024*1024/4 = 268435456 bytes (256 MiB, which
            // fits in an int), stored in yl_videoCache under the app cache dir.
            new ALVideoServer.Builder()
                    .maxNum(28)
                    .maxTime(21600000L)
                    .maxSize(1024 * 1024 * 1024 / 4)
                    .path(context.getCacheDir().getAbsolutePath() + File.separator + "yl_videoCache")
                    .init();
        }
        // Reached even when the context is null or caching is off.
        initLib(context);
    }

    public boolean isCacheEnable() {
        return cacheEnable;
    }

    /**
     * Writes the same field as setDpHotBottom; the two names are interchangeable.
     */
    public void setDpHotBarBottom(int dpHotBottom) {
        this.dpHotBottom = dpHotBottom;
    }

    public int getDpHotBottom() {
        return dpHotBottom;
    }

    public void setDpHotBottom(int dpHotBottom) {
        this.dpHotBottom = dpHotBottom;
    }

    public int getSeekBarBottomPadding() {
        return seekBarBottomPadding;
    }

    public void setSeekBarBottomPadding(int seekBarBottomPadding) {
        this.seekBarBottomPadding = seekBarBottomPadding;
    }

    private void initLib(final Context context) {
    }
}
