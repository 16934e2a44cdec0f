/*
 * Gson model of the profile response. BaseEntity wraps a PersonalInfoBean, which PersonalPresenter
 * takes from getData and passes to PersonalFragment.initUI.
 */
package com.zenvorio.qingcheng.personal;

import com.google.gson.annotations.SerializedName;
import com.zenvorio.qingcheng.BaseEntity;

public class PersonalInfo extends BaseEntity<PersonalInfo.PersonalInfoBean> {

    public static class PersonalInfoBean {
        @SerializedName("sex")
        private int sex;

        @SerializedName("deviceId")
        private String deviceId;

        @SerializedName("updateTime")
        private String updateTime;

        @SerializedName("channelId")
        private String channelId;

        @SerializedName("userId")
        private String userId;

        /**
         * PersonalFragment parses this as yyyy-MM-dd HH:mm:ss. An empty value or any other format
         * makes the user count as non-VIP.
         */
        @SerializedName("vipEndTime")
        private String vipEndTime;

        @SerializedName("vipStartTime")
        private String vipStartTime;

        @SerializedName("phone")
        private String phone;

        @SerializedName("isBind")
        private int isBind;

        /**
         * Kept as a string and shown as-is in the balance view.
         */
        @SerializedName("amount")
        private String amount;

        @SerializedName("createTime")
        private String createTime;

        /**
         * Passed to GlideUtil as the avatar source.
         */
        @SerializedName("image")
        private String image;

        @SerializedName("id")
        private int id;

        @SerializedName("token")
        private String token;

        @SerializedName("nickName")
        private String nickName;



        public String getImage() {
            return image;
        }

        public int getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public String getPhone() {
            return phone;
        }

        public String getToken() {
            return token;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public int getSex() {
            return sex;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public int getIsBind() {
            return isBind;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAmount() {
            return amount;
        }

        public String getVipStartTime() {
            return vipStartTime;
        }

        public String getVipEndTime() {
            return vipEndTime;
        }
    }
}
