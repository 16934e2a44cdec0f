/*
 * Gson-mapped payload whose Data holds a public ip string plus private isDomain, address, rs and
 * code values, with no accessors for the private ones here.
 */
package com.zenvorio.qingcheng.splash.bean;

import com.google.gson.annotations.SerializedName;
import com.zenvorio.qingcheng.BaseEntity;

public class UserIpBean extends BaseEntity<UserIpBean.Data> {

    public static class Data {

        @SerializedName("ip")
        public String ip;
        @SerializedName("isDomain")
        private int isDomain;
        @SerializedName("address")
        private String address;
        @SerializedName("rs")
        private int rs;
        @SerializedName("code")
        private int code;
    }
}
