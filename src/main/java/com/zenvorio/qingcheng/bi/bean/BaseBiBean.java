/*
 * Holds the shared fields that ReadBiBean and ValidBiBean inherit: string ids such as insId,
 * appId, channelId, deviceId and userId, a set of further string identifiers, and version, ip, ua
 * and insdt, plus a long InsTs, an int platId, an int mode and two int login source codes. Every
 * field is public and also has a plain getter and setter, so callers can fill a field either way
 * and both routes see the same value. Nothing is validated or computed here; each setter only
 * stores its argument.
 */
package com.zenvorio.qingcheng.bi.bean;

public class BaseBiBean {
    public String insId;
    /**
     * Unset int fields such as platId, mode and the two login source fields stay 0, and unset
     * String fields stay null, so a 0 cannot be told apart from a value never set.
     */
    public int platId;
    public String appId;
    public String channelId;
    public String deviceId;
    public String version;
    public String ip;
    public String srcChannelId;
    /**
     * The field name begins with a capital letter while its accessors are getInsTs and setInsTs,
     * so mapping by field sees the name InsTs and mapping by accessor sees insTs; left unset it is
     * 0.
     */
    public long InsTs;
    public int mode;
    public String dpChan;
    public String cpId;
    public String userId;
    public String oaid;
    public String aId;
    public String udid;
    public String uuid;
    public String ua;
    public String insdt;
    public int loginSrcType;
    public int loginSrcSubType;
    public String umId;
    public String umUtdId;

    public String getInsId() {
        return insId;
    }

    public void setInsId(String insId) {
        this.insId = insId;
    }

    public int getPlatId() {
        return platId;
    }

    public void setPlatId(int platId) {
        this.platId = platId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getSrcChannelId() {
        return srcChannelId;
    }

    public void setSrcChannelId(String srcChannelId) {
        this.srcChannelId = srcChannelId;
    }

    public long getInsTs() {
        return InsTs;
    }

    /**
     * The parameter is spelled insTs, unlike the field, so the assignment needs no this prefix.
     */
    public void setInsTs(long insTs) {
        InsTs = insTs;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getDpChan() {
        return dpChan;
    }

    public void setDpChan(String dpChan) {
        this.dpChan = dpChan;
    }

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    /**
     * The accessor names keep the field's lower-case a after get and set, so bean introspection
     * derives the property name aId from them.
     */
    public String getaId() {
        return aId;
    }

    public void setaId(String aId) {
        this.aId = aId;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public String getInsdt() {
        return insdt;
    }

    public void setInsdt(String insdt) {
        this.insdt = insdt;
    }

    public int getLoginSrcType() {
        return loginSrcType;
    }

    public void setLoginSrcType(int loginSrcType) {
        this.loginSrcType = loginSrcType;
    }

    public int getLoginSrcSubType() {
        return loginSrcSubType;
    }

    public void setLoginSrcSubType(int loginSrcSubType) {
        this.loginSrcSubType = loginSrcSubType;
    }

    public String getUmId() {
        return umId;
    }

    public void setUmId(String umId) {
        this.umId = umId;
    }

    public String getUmUtdId() {
        return umUtdId;
    }

    public void setUmUtdId(String umUtdId) {
        this.umUtdId = umUtdId;
    }
}
