/*
 * Plain record of the user's account, bound to table user_info. Each field has a Gson serialized
 * name and a @Get/@Set key equal to its own field name, so JSON names and stored keys line up.
 * Beyond accessors it derives two states: isLogin reads only isBind, and isUserVip parses
 * vipEndTime and compares it with the current clock. vipStartTime is stored but neither check
 * reads it. No field has an initializer, so strings start as null, ints as 0 and isTeen as false.
 */
package com.zenvorio.data.conf;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.lrz.multi.annotation.Get;
import com.lrz.multi.annotation.Set;
import com.lrz.multi.annotation.Table;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The bean holds no save or load logic itself; every setter here only assigns its field.
 */
@Table(name = "user_info")
public class UserInfoBean {
    @SerializedName("id")
    public int id;
    @SerializedName("userId")
    public String userId;
    @SerializedName("password")
    public String password;
    /**
     * Set independently of encryptPhone; nothing in this class keeps the two in step.
     */
    @SerializedName("phone")
    public String phone;
    //加密后的手机号码
    @SerializedName("encryptPhone")
    public String encryptPhone;
    @SerializedName("token")
    public String token;
    @SerializedName("channelId")
    public String channelId;
    @SerializedName("deviceId")
    public String deviceId;
    @SerializedName("status")
    public int status;
    @SerializedName("sex")
    public int sex;
    @SerializedName("loginWay")
    public int loginWay;
    /**
     * Kept as strings; unlike vipEndTime, nothing here parses createTime or updateTime.
     */
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("updateTime")
    public String updateTime;
    //是否绑定 1 为绑定
    @SerializedName("isBind")
    public int isBind;
    @SerializedName("wechatId")
    public String wechatId;
    @SerializedName("wechatNickName")
    public String wechatNickName;
    @SerializedName("wechatImage")
    public String wechatImage;
    @SerializedName("nickName")
    public String nickName;
    @SerializedName("image")
    public String image;
    @SerializedName("aliId")
    public String aliId;
    /**
     * Read by two getters, isTeen() and getTeen(), both bound to the key isTeen.
     */
    @SerializedName("isTeen")
    public boolean isTeen;

    @SerializedName("vipStartTime")
    public String vipStartTime;

    /**
     * isUserVip reads this with the pattern yyyy-MM-dd HH:mm:ss; null or empty makes that check
     * return false.
     */
    @SerializedName("vipEndTime")
    public String vipEndTime;

    @SerializedName("amount")
    public int amount;

    @Get(name = "amount")
    public int getAmount() {
        return amount;
    }

    @Set(name = "amount")
    public void setAmount(int amount) {
        this.amount = amount;
    }

    @Get(name = "isTeen")
    public boolean isTeen() {
        return isTeen;
    }

    @Get(name = "vipStartTime")
    public String getVipStartTime() {
        return vipStartTime;
    }

    @Get(name = "vipEndTime")
    public String getVipEndTime() {
        return vipEndTime;
    }

    @Get(name = "id")
    public int getId() {
        return id;
    }

    @Get(name = "userId")
    public String getUserId() {
        return userId;
    }

    @Get(name = "password")
    public String getPassword() {
        return password;
    }

    @Get(name = "phone")
    public String getPhone() {
        return phone;
    }

    @Get(name = "encryptPhone")
    public String getEncryptPhone() {
        return encryptPhone;
    }

    @Get(name = "token")
    public String getToken() {
        return token;
    }

    @Get(name = "channelId")
    public String getChannelId() {
        return channelId;
    }

    @Get(name = "deviceId")
    public String getDeviceId() {
        return deviceId;
    }

    @Get(name = "status")
    public int getStatus() {
        return status;
    }

    @Get(name = "sex")
    public int getSex() {
        return sex;
    }

    @Get(name = "loginWay")
    public int getLoginWay() {
        return loginWay;
    }

    @Get(name = "createTime")
    public String getCreateTime() {
        return createTime;
    }

    @Get(name = "updateTime")
    public String getUpdateTime() {
        return updateTime;
    }

    @Get(name = "isBind")
    public int getIsBind() {
        return isBind;
    }

    @Get(name = "wechatId")
    public String getWechatId() {
        return wechatId;
    }

    @Get(name = "wechatNickName")
    public String getWechatNickName() {
        return wechatNickName;
    }

    @Get(name = "wechatImage")
    public String getWechatImage() {
        return wechatImage;
    }

    @Get(name = "nickName")
    public String getNickName() {
        return nickName;
    }

    @Get(name = "image")
    public String getImage() {
        return image;
    }

    @Get(name = "aliId")
    public String getAliId() {
        return aliId;
    }

    /**
     * Second getter for the same field, bound to the same key as isTeen().
     */
    @Get(name = "isTeen")
    public boolean getTeen() {
        return isTeen;
    }

    @Set(name = "id")
    public void setId(int id) {
        this.id = id;
    }

    @Set(name = "userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Set(name = "password")
    public void setPassword(String password) {
        this.password = password;
    }

    @Set(name = "phone")
    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Set(name = "encryptPhone")
    public void setEncryptPhone(String encryptPhone) {
        this.encryptPhone = encryptPhone;
    }

    @Set(name = "token")
    public void setToken(String token) {
        this.token = token;
    }

    @Set(name = "channelId")
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @Set(name = "deviceId")
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Set(name = "status")
    public void setStatus(int status) {
        this.status = status;
    }

    @Set(name = "sex")
    public void setSex(int sex) {
        this.sex = sex;
    }

    @Set(name = "loginWay")
    public void setLoginWay(int loginWay) {
        this.loginWay = loginWay;
    }

    @Set(name = "createTime")
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Set(name = "updateTime")
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Set(name = "isBind")
    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }

    @Set(name = "wechatId")
    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    @Set(name = "wechatNickName")
    public void setWechatNickName(String wechatNickName) {
        this.wechatNickName = wechatNickName;
    }

    @Set(name = "wechatImage")
    public void setWechatImage(String wechatImage) {
        this.wechatImage = wechatImage;
    }

    @Set(name = "nickName")
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Set(name = "image")
    public void setImage(String image) {
        this.image = image;
    }

    @Set(name = "aliId")
    public void setAliId(String aliId) {
        this.aliId = aliId;
    }

    @Set(name = "isTeen")
    public void setTeen(boolean teen) {
        isTeen = teen;
    }

    @Set(name = "vipStartTime")
    public void setVipStartTime(String vipStartTime) {
        this.vipStartTime = vipStartTime;
    }

    @Set(name = "vipEndTime")
    public void setVipEndTime(String vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    /**
     * Login state depends only on isBind: 1 gives true, while 0 or any other value gives false,
     * whatever token or userId hold.
     */
    public boolean isLogin() {
        return isBind == 1;
    }

    /**
     * 用户是否是vip用户
     * @return true-vip 有效期内 用户 false-正常用户
     */

    public boolean isUserVip() {
        try {
            // A null or empty end time is treated as a regular user without any parsing.
            if (TextUtils.isEmpty(vipEndTime)) {
                return false;
            } else {
                // A new formatter is built on every call; it uses the device's default time zone
                // and locale, so the stored end time is read as local time.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date vipDate = simpleDateFormat.parse(vipEndTime);
                Date nowDate = new Date();
                // The end instant itself still counts as VIP because only a now strictly after
                // vipDate yields false; for example, an end time one minute from now returns true,
                // and one minute ago returns false.
                return vipDate == null ? false : !nowDate.after(vipDate);
            }
        } catch (ParseException e) {
            // A value that does not fit the pattern, such as a date-only string, prints the trace
            // and reports a regular user instead of throwing.
            e.printStackTrace();
            return false;
        }
    }
}
