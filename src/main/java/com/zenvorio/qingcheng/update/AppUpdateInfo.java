/*
 * Gson model for the update-check reply. BaseEntity wraps a Data payload whose snake_case JSON
 * keys map onto fields through @SerializedName. Data and Feature are Serializable so that a Data
 * can travel in a Bundle to AppUpdateDialog.
 */
package com.zenvorio.qingcheng.update;

import com.google.gson.annotations.SerializedName;
import com.zenvorio.qingcheng.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class AppUpdateInfo extends BaseEntity<AppUpdateInfo.Data> {

    public static class Data implements Serializable {

        @SerializedName("apk_version")
        private String apkVersion;
        private String title;
        @SerializedName("download_url")
        private String url;
        @SerializedName("list")
        private List<Feature> list;
        @SerializedName("web_download")
        private int webDownload;
        @SerializedName("auto_download")
        private int autoDownload;
        @SerializedName("is_forced")
        private int forced;
        @SerializedName("repeat_tip")
        private int repeatTip;
        @SerializedName("finish")
        private int finish;

        public List<Feature> getList() {
            return list;
        }

        public boolean isForce() {
            // An is_forced of 1 gives false. A value of 0, which is also the int default when the
            // key is absent, or any other value gives true.
            return forced != 1;
        }

        public String getUrl() {
            return url;
        }

        public int getWebDownload() {
            return webDownload;
        }
    }

    public static class Feature implements Serializable {
        /**
         * Gson builds Feature through its no-arg constructor, so this text stays when the JSON
         * item has no name key.
         */
        private String name = "1.全新视频频道上线，期待您的体验";

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
