/*
 * Describes one video to play. The id, URL and title are fixed at construction, while the cover,
 * style, tags, producer and three free-form strings can be changed later. The constructor turns
 * caching off for URLs that do not start with "http" or that contain ".m3u8". Builder supplies the
 * defaults STYLE_MATCH and the global cache setting. The id, URL and title getters return ""
 * instead of null; the other string getters may return null.
 */
package com.zenvorio.player.ylplayer;

import androidx.annotation.IdRes;

import java.io.Serializable;

/**
 * 播放的视频信息
 */

public class TaskInfo implements Serializable, ITaskInfo {
    private final String videoID;
    private final String url;
    @IdRes
    private int coverID;
    private PlayerStyle style;
    private boolean cacheEnable;
    private final String title;
    private String tags;
    private String producer;
    private String customize1;
    private String customize2;
    private String customize3;

    @Override
    public void setCoverID(int coverID) {
        this.coverID = coverID;
    }

    @Override
    public void setPlayerStyle(PlayerStyle style) {
        this.style = style;
    }

    public TaskInfo(String videoID, String url, @IdRes int coverID, PlayerStyle style, boolean cacheEnable, String title) {
        this.videoID = videoID;
        this.url = url;
        this.coverID = coverID;
        this.style = style;
        this.cacheEnable = cacheEnable;
        this.title = title;
        if (url != null) {
            if (!url.startsWith("http") || url.contains(".m3u8")) {
                this.cacheEnable = false;
            }
        }
    }

    @Override
    public String getVideoID() {
        return videoID == null ? "" : videoID;
    }

    @Override
    public String getUrl() {
        return url == null ? "" : url;
    }

    @Override
    public void setTags(String tags) {
        this.tags = tags;
    }

    @Override
    public String getTags() {
        return tags;
    }

    @Override
    public String getTitle() {
        return title == null ? "" : title;
    }

    @Override
    public void setProducer(String producer) {
        this.producer = producer;
    }

    @Override
    public String getProducer() {
        return producer;
    }

    @Override
    public String getCustomize1() {
        return customize1;
    }

    @Override
    public void setCustomize1(String customize1) {
        this.customize1 = customize1;
    }

    @Override
    public String getCustomize2() {
        return customize2;
    }

    @Override
    public void setCustomize2(String customize2) {
        this.customize2 = customize2;
    }

    @Override
    public String getCustomize3() {
        return customize3;
    }

    @Override
    public void setCustomize3(String customize3) {
        this.customize3 = customize3;
    }

    @Override
    public PlayerStyle getStyle() {
        return style;
    }

    @Override
    public int getCoverID() {
        return coverID;
    }

    @Override
    public boolean cacheEnable() {
        return cacheEnable;
    }

    public static class Builder {
        private String videoID;
        private String url;
        @IdRes
        private int coverID;
        private String title;
        private PlayerStyle style = PlayerStyle.STYLE_MATCH;
        /**
         * Read once when the Builder is created, so a later config change does not affect an
         * existing builder.
         */
        private boolean cacheEnable = YLPlayerConfig.config().isCacheEnable();

        public Builder videoID(String videoID) {
            this.videoID = videoID;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder coverID(@IdRes int coverID) {
            this.coverID = coverID;
            return this;
        }

        public Builder playerStyle(PlayerStyle style) {
            this.style = style;
            return this;
        }

        public Builder cacheEnable(boolean cacheEnable) {
            this.cacheEnable = cacheEnable;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * Goes through the constructor, so the URL-based cache rule also applies to built
         * instances.
         */
        public TaskInfo build() {
            return new TaskInfo(this.videoID, this.url, this.coverID, this.style, this.cacheEnable, this.title);
        }
    }
}
