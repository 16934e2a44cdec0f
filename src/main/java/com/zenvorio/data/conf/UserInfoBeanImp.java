/*
 * Keeps a user record in memory and writes it, field by field, to the store reached through
 * MultiDataManager.MANAGER.getInnerDataListener(), under the table name "user_info". Each setter
 * updates the inherited field and then calls onSave with that field's key. String setters turn
 * null into "" and skip the save when handed the very object already held. saveByObj copies
 * another UserInfoBean through those setters, saveMulti pushes all 24 fields at once, and
 * loadMulti replaces every field with what onLoad returns, passing the current value as the
 * fallback. The key strings must stay identical across setters, saveMulti and loadMulti for a
 * saved value to be read back under the same key.
 */
package com.zenvorio.data.conf;

import com.lrz.multi.Interface.IMultiClassData;
import com.lrz.multi.Interface.IMultiData;
import com.lrz.multi.MultiDataManager;
import com.lrz.multi.MultiDataUtil;

/**
 * Final subclass whose fields are inherited from UserInfoBean. IMultiData supplies the save, load,
 * laziness and table-name hooks, and IMultiClassData<UserInfoBean> supplies saveByObj.
 */
public final class UserInfoBeanImp extends UserInfoBean implements IMultiData,IMultiClassData<UserInfoBean>{

/**
 * Gives every String field "", every int 0 and isTeen false, so no field starts as null. loadMulti
 * later passes these values to onLoad as its fallbacks. Constructing the object calls no setter
 * and so issues no onSave.
 */
public UserInfoBeanImp() {
this.image = "";
this.amount = 0;
this.encryptPhone = "";
this.isBind = 0;
this.nickName = "";
this.sex = 0;
this.vipStartTime = "";
this.updateTime = "";
this.wechatNickName = "";
this.isTeen = false;
this.userId = "";
this.deviceId = "";
this.token = "";
this.vipEndTime = "";
this.aliId = "";
this.password = "";
this.phone = "";
this.createTime = "";
this.wechatImage = "";
this.loginWay = 0;
this.wechatId = "";
this.id = 0;
this.channelId = "";
this.status = 0;
}

@Override
public int getAmount() {
return this.amount;
}
@Override
public void setAmount(int $amount) {
this.amount = $amount;
// Primitive setters have no change check, so every call saves even when the value is unchanged;
// for example, calling setAmount(5) twice gives two onSave calls.
MultiDataManager.MANAGER.getInnerDataListener().onSave("user_info", "amount", this.amount);
}
@Override
public boolean isTeen() {
return this.isTeen;
}
@Override
public String getVipStartTime() {
return this.vipStartTime;
}
@Override
public String getVipEndTime() {
return this.vipEndTime;
}
@Override
public int getId() {
return this.id;
}
@Override
public String getUserId() {
return this.userId;
}
@Override
public String getPassword() {
return this.password;
}
@Override
public String getPhone() {
return this.phone;
}
@Override
public String getEncryptPhone() {
return this.encryptPhone;
}
@Override
public String getToken() {
return this.token;
}
@Override
public String getChannelId() {
return this.channelId;
}
@Override
public String getDeviceId() {
return this.deviceId;
}
@Override
public int getStatus() {
return this.status;
}
@Override
public int getSex() {
return this.sex;
}
@Override
public int getLoginWay() {
return this.loginWay;
}
@Override
public String getCreateTime() {
return this.createTime;
}
@Override
public String getUpdateTime() {
return this.updateTime;
}
@Override
public int getIsBind() {
return this.isBind;
}
@Override
public String getWechatId() {
return this.wechatId;
}
@Override
public String getWechatNickName() {
return this.wechatNickName;
}
@Override
public String getWechatImage() {
return this.wechatImage;
}
@Override
public String getNickName() {
return this.nickName;
}
@Override
public String getImage() {
return this.image;
}
@Override
public String getAliId() {
return this.aliId;
}
/**
 * Returns the same field as isTeen(); saveByObj reads the flag through this getter.
 */
@Override
public boolean getTeen() {
return this.isTeen;
}
@Override
public void setId(int $id) {
this.id = $id;
MultiDataManager.MANAGER.getInnerDataListener().onSave("user_info", "id", this.id);
}
@Override
public void setUserId(String $userId) {
// This compares references, not contents. Passing the exact String object already stored returns
// without saving, while an equal but distinct String is assigned and saved again.
if($userId == this.userId){
return;
}
// A null argument is stored as "", so this setter never leaves the field null.
if($userId == null){
this.userId = "";
} else{
this.userId = $userId;
}
// Saves the stored field rather than the argument, so a null argument reaches the store as "". The
// same reference check, null mapping and save are repeated in every String setter below.
MultiDataManager.MANAGER.getInnerDataListener().onSave("user_info", "userId", this.userId);
}
@Override
public void setPassword(String $password) {
if($password == this.password){
return;
}
if($password == null){
this.password = "";
} else{
this.password = $password;
}
MultiDataManager.MANAGER.getInnerDataListener().onSave("user_info", "password", this.password);
}
@Override
public void setPhone(String $phone) {
if($phone == this.phone){
return;
}
if($phone == null){
this.phone = "";
} else{
this.phone = $phone;
}
MultiDataManager.MANAGER.getInnerDataListener().onSave("user_info", "phone", this.phone);
}
@Override
public void setEncryptPhone(String $encryptPhone) {
if($encryptPhone == this.encryptPhone){
return;
}
if($encryptPhone == null){
this.encryptPhone = "";
} else{
this.encryptPhone = $encryptPhone;
}
MultiDataManager.MANAGER.getInnerDataListener().onSave("user_info", "encryptPhone", this.encryptPhone);
}
@Override
public void setToken(String $token) {
if($token == this.token){
return;
}
if($token == null){
this.token = "";
} else{
this.token = $token;
}
MultiDataManager.MANAGER.getInnerDataListener().onSave("user_info", "token", this.token);
}
@Override
public void setChannelId(String $channelId) {
if($channelId == this.channelId){
return;
}
if($channelId == null){
this.channelId = "";
} else{
this.channelId = $channelId;
}
MultiDataManager.MANAGER.getInnerDataListener().onSave("user_info", "channelId", this.channelId);
}
@Override
public void setDeviceId(String $deviceId) {
if($deviceId == this.deviceId){
return;
}
if($deviceId == null){
this.deviceId = "";
} else{
this.deviceId = $deviceId;
}
MultiDataManager.MANAGER.getInnerDataListener().onSave("user_info", "deviceId", this.deviceId);
}
@Override
public void setStatus(int $status) {
this.status = $status;
MultiDataManager.MANAGER.getInnerDataListener().onSave("user_info", "status", this.status);
}
@Override
public void setSex(int $sex) {
this.sex = $sex;
MultiDataManager.MANAGER.getInnerDataListener().onSave("user_info", "sex", this.sex);
}
@Override
public void setLoginWay(int $loginWay) {
this.loginWay = $loginWay;
MultiDataManager.MANAGER.getInnerDataListener().onSave("user_info", "loginWay", this.loginWay);
}
@Override
public void setCreateTime(String $createTime) {
if($createTime == this.createTime){
return;
}
if($createTime == null){
this.createTime = "";
} else{
this.createTime = $createTime;
}
MultiDataManager.MANAGER.getInnerDataListener().onSave("user_info", "createTime", this.createTime);
}
@Override
public void setUpdateTime(String $updateTime) {
if($updateTime == this.updateTime){
return;
}
if($updateTime == null){
this.updateTime = "";
} else{
this.updateTime = $updateTime;
}
MultiDataManager.MANAGER.getInnerDataListener().onSave("user_info", "updateTime", this.updateTime);
}
@Override
public void setIsBind(int $isBind) {
this.isBind = $isBind;
MultiDataManager.MANAGER.getInnerDataListener().onSave("user_info", "isBind", this.isBind);
}
@Override
public void setWechatId(String $wechatId) {
if($wechatId == this.wechatId){
return;
}
if($wechatId == null){
this.wechatId = "";
} else{
this.wechatId = $wechatId;
}
MultiDataManager.MANAGER.getInnerDataListener().onSave("user_info", "wechatId", this.wechatId);
}
@Override
public void setWechatNickName(String $wechatNickName) {
if($wechatNickName == this.wechatNickName){
return;
}
if($wechatNickName == null){
this.wechatNickName = "";
} else{
this.wechatNickName = $wechatNickName;
}
MultiDataManager.MANAGER.getInnerDataListener().onSave("user_info", "wechatNickName", this.wechatNickName);
}
@Override
public void setWechatImage(String $wechatImage) {
if($wechatImage == this.wechatImage){
return;
}
if($wechatImage == null){
this.wechatImage = "";
} else{
this.wechatImage = $wechatImage;
}
MultiDataManager.MANAGER.getInnerDataListener().onSave("user_info", "wechatImage", this.wechatImage);
}
@Override
public void setNickName(String $nickName) {
if($nickName == this.nickName){
return;
}
if($nickName == null){
this.nickName = "";
} else{
this.nickName = $nickName;
}
MultiDataManager.MANAGER.getInnerDataListener().onSave("user_info", "nickName", this.nickName);
}
@Override
public void setImage(String $image) {
if($image == this.image){
return;
}
if($image == null){
this.image = "";
} else{
this.image = $image;
}
MultiDataManager.MANAGER.getInnerDataListener().onSave("user_info", "image", this.image);
}
@Override
public void setAliId(String $aliId) {
if($aliId == this.aliId){
return;
}
if($aliId == null){
this.aliId = "";
} else{
this.aliId = $aliId;
}
MultiDataManager.MANAGER.getInnerDataListener().onSave("user_info", "aliId", this.aliId);
}
@Override
public void setTeen(boolean $teen) {
this.isTeen = $teen;
MultiDataManager.MANAGER.getInnerDataListener().onSave("user_info", "isTeen", this.isTeen);
}
@Override
public void setVipStartTime(String $vipStartTime) {
if($vipStartTime == this.vipStartTime){
return;
}
if($vipStartTime == null){
this.vipStartTime = "";
} else{
this.vipStartTime = $vipStartTime;
}
MultiDataManager.MANAGER.getInnerDataListener().onSave("user_info", "vipStartTime", this.vipStartTime);
}
@Override
public void setVipEndTime(String $vipEndTime) {
if($vipEndTime == this.vipEndTime){
return;
}
if($vipEndTime == null){
this.vipEndTime = "";
} else{
this.vipEndTime = $vipEndTime;
}
MultiDataManager.MANAGER.getInnerDataListener().onSave("user_info", "vipEndTime", this.vipEndTime);
}
@Override
public void saveByObj(UserInfoBean bean) {
// Each field goes through its setter, so each int or boolean field issues one onSave, and each
// String field does too unless bean holds the same object already stored here. If bean is null,
// the first getter call throws NullPointerException before any field changes.
setImage(bean.getImage());
setAmount(bean.getAmount());
setEncryptPhone(bean.getEncryptPhone());
setIsBind(bean.getIsBind());
setNickName(bean.getNickName());
setSex(bean.getSex());
setVipStartTime(bean.getVipStartTime());
setUpdateTime(bean.getUpdateTime());
setWechatNickName(bean.getWechatNickName());
setTeen(bean.getTeen());
setUserId(bean.getUserId());
setDeviceId(bean.getDeviceId());
setToken(bean.getToken());
setVipEndTime(bean.getVipEndTime());
setAliId(bean.getAliId());
setPassword(bean.getPassword());
setPhone(bean.getPhone());
setCreateTime(bean.getCreateTime());
setWechatImage(bean.getWechatImage());
setLoginWay(bean.getLoginWay());
setWechatId(bean.getWechatId());
setId(bean.getId());
setChannelId(bean.getChannelId());
setStatus(bean.getStatus());
 }

@Override
public void saveMulti() {
		// Writes all 24 fields in the same order as saveByObj, with no change check, so it also
		// resends values the setters have already saved.
		MultiDataManager manager = MultiDataManager.MANAGER;
manager.getInnerDataListener().onSave("user_info", "image" , image);
manager.getInnerDataListener().onSave("user_info", "amount" , amount);
manager.getInnerDataListener().onSave("user_info", "encryptPhone" , encryptPhone);
manager.getInnerDataListener().onSave("user_info", "isBind" , isBind);
manager.getInnerDataListener().onSave("user_info", "nickName" , nickName);
manager.getInnerDataListener().onSave("user_info", "sex" , sex);
manager.getInnerDataListener().onSave("user_info", "vipStartTime" , vipStartTime);
manager.getInnerDataListener().onSave("user_info", "updateTime" , updateTime);
manager.getInnerDataListener().onSave("user_info", "wechatNickName" , wechatNickName);
manager.getInnerDataListener().onSave("user_info", "isTeen" , isTeen);
manager.getInnerDataListener().onSave("user_info", "userId" , userId);
manager.getInnerDataListener().onSave("user_info", "deviceId" , deviceId);
manager.getInnerDataListener().onSave("user_info", "token" , token);
manager.getInnerDataListener().onSave("user_info", "vipEndTime" , vipEndTime);
manager.getInnerDataListener().onSave("user_info", "aliId" , aliId);
manager.getInnerDataListener().onSave("user_info", "password" , password);
manager.getInnerDataListener().onSave("user_info", "phone" , phone);
manager.getInnerDataListener().onSave("user_info", "createTime" , createTime);
manager.getInnerDataListener().onSave("user_info", "wechatImage" , wechatImage);
manager.getInnerDataListener().onSave("user_info", "loginWay" , loginWay);
manager.getInnerDataListener().onSave("user_info", "wechatId" , wechatId);
manager.getInnerDataListener().onSave("user_info", "id" , id);
manager.getInnerDataListener().onSave("user_info", "channelId" , channelId);
manager.getInnerDataListener().onSave("user_info", "status" , status);

	}

@Override
public void loadMulti(boolean needDo) {
		MultiDataManager manager = MultiDataManager.MANAGER;
// A null String field is replaced by "" before it is passed as the fallback, so onLoad always gets
// a non-null default; int and boolean fields pass their current value directly. Each result is
// assigned straight to the field without going through a setter, so this method itself triggers no
// onSave.
image = manager.getInnerDataListener().onLoad("user_info", "image", image == null ? "" : image);
amount = manager.getInnerDataListener().onLoad("user_info", "amount", amount);
encryptPhone = manager.getInnerDataListener().onLoad("user_info", "encryptPhone", encryptPhone == null ? "" : encryptPhone);
isBind = manager.getInnerDataListener().onLoad("user_info", "isBind", isBind);
nickName = manager.getInnerDataListener().onLoad("user_info", "nickName", nickName == null ? "" : nickName);
sex = manager.getInnerDataListener().onLoad("user_info", "sex", sex);
vipStartTime = manager.getInnerDataListener().onLoad("user_info", "vipStartTime", vipStartTime == null ? "" : vipStartTime);
updateTime = manager.getInnerDataListener().onLoad("user_info", "updateTime", updateTime == null ? "" : updateTime);
wechatNickName = manager.getInnerDataListener().onLoad("user_info", "wechatNickName", wechatNickName == null ? "" : wechatNickName);
isTeen = manager.getInnerDataListener().onLoad("user_info", "isTeen", isTeen);
userId = manager.getInnerDataListener().onLoad("user_info", "userId", userId == null ? "" : userId);
deviceId = manager.getInnerDataListener().onLoad("user_info", "deviceId", deviceId == null ? "" : deviceId);
token = manager.getInnerDataListener().onLoad("user_info", "token", token == null ? "" : token);
vipEndTime = manager.getInnerDataListener().onLoad("user_info", "vipEndTime", vipEndTime == null ? "" : vipEndTime);
aliId = manager.getInnerDataListener().onLoad("user_info", "aliId", aliId == null ? "" : aliId);
password = manager.getInnerDataListener().onLoad("user_info", "password", password == null ? "" : password);
phone = manager.getInnerDataListener().onLoad("user_info", "phone", phone == null ? "" : phone);
createTime = manager.getInnerDataListener().onLoad("user_info", "createTime", createTime == null ? "" : createTime);
wechatImage = manager.getInnerDataListener().onLoad("user_info", "wechatImage", wechatImage == null ? "" : wechatImage);
loginWay = manager.getInnerDataListener().onLoad("user_info", "loginWay", loginWay);
wechatId = manager.getInnerDataListener().onLoad("user_info", "wechatId", wechatId == null ? "" : wechatId);
id = manager.getInnerDataListener().onLoad("user_info", "id", id);
channelId = manager.getInnerDataListener().onLoad("user_info", "channelId", channelId == null ? "" : channelId);
status = manager.getInnerDataListener().onLoad("user_info", "status", status);

	}

@Override
public String toString() {
// Serializes this object to JSON with the shared Gson instance in MultiDataUtil, so the text
// reflects the current field values.
return MultiDataUtil.GSON.toJson(this);
}

@Override
public boolean isLazy() {
return false;
}

@Override
public String tableName() {
// Must match the "user_info" literal passed to every onSave and onLoad call in this class. The two
// are not linked in code, so renaming the table means changing all of them.
return "user_info";
}

}
