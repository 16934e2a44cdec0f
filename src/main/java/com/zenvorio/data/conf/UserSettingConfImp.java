/*
 * Holds the five settings declared by UserSettingConf in public fields named after their store
 * keys, and writes each change to the "user_setting" table through
 * MultiDataManager.MANAGER.getInnerDataListener(). Each setter assigns its field and then saves
 * the new value, with no change check. saveMulti writes all five fields, and loadMulti replaces
 * all five with the results of onLoad.
 */
package com.zenvorio.data.conf;

import com.lrz.multi.Interface.IMultiData;
import com.lrz.multi.MultiDataManager;
import com.lrz.multi.MultiDataUtil;
import com.zenvorio.data.AppMode;

public final class UserSettingConfImp implements IMultiData,UserSettingConf{

public boolean unlock_switch;
public int run_mode;
public boolean recommend_switch;
public boolean personal_rec;
public boolean privacy_agreement;

public UserSettingConfImp() {
this.unlock_switch = false;
this.run_mode = AppMode.MODE_NORMAL;
this.recommend_switch = true;
this.personal_rec = false;
this.privacy_agreement = false;
}

@Override
public boolean getAgreementOk() {
return this.privacy_agreement;
}
@Override
public void setAgreementOk(boolean $flag) {
this.privacy_agreement = $flag;
// Saves the argument, which equals the field just assigned; calling setAgreementOk(true) twice
// issues two saves.
MultiDataManager.MANAGER.getInnerDataListener().onSave("user_setting", "privacy_agreement", $flag);
}
@Override
public boolean getRecommendSwitch() {
return this.recommend_switch;
}
@Override
public void setRecommendSwitch(boolean $flag) {
this.recommend_switch = $flag;
MultiDataManager.MANAGER.getInnerDataListener().onSave("user_setting", "recommend_switch", $flag);
}
@Override
public boolean getUnlockSwitch() {
return this.unlock_switch;
}
@Override
public void setUnlockSwitch(boolean $flag) {
this.unlock_switch = $flag;
MultiDataManager.MANAGER.getInnerDataListener().onSave("user_setting", "unlock_switch", $flag);
}
@Override
public int getRunMode() {
return this.run_mode;
}
@Override
public void setRunMode(int $mode) {
this.run_mode = $mode;
MultiDataManager.MANAGER.getInnerDataListener().onSave("user_setting", "run_mode", $mode);
}
@Override
public boolean getPersonalRecommendOk() {
return this.personal_rec;
}
@Override
public void setPersonalRecommendOk(boolean $flag) {
this.personal_rec = $flag;
MultiDataManager.MANAGER.getInnerDataListener().onSave("user_setting", "personal_rec", $flag);
}

@Override
public void saveMulti() {
		MultiDataManager manager = MultiDataManager.MANAGER;
// Writes the current values whether or not the setters have already saved them.
manager.getInnerDataListener().onSave("user_setting", "unlock_switch" , unlock_switch);
manager.getInnerDataListener().onSave("user_setting", "run_mode" , run_mode);
manager.getInnerDataListener().onSave("user_setting", "recommend_switch" , recommend_switch);
manager.getInnerDataListener().onSave("user_setting", "personal_rec" , personal_rec);
manager.getInnerDataListener().onSave("user_setting", "privacy_agreement" , privacy_agreement);

	}

@Override
public void loadMulti(boolean needDo) {
		MultiDataManager manager = MultiDataManager.MANAGER;
// Each current field value is passed to onLoad as the fallback, so on a fresh instance the
// fallbacks are the constructor defaults. Each result replaces the field directly, without calling
// a setter.
unlock_switch = manager.getInnerDataListener().onLoad("user_setting", "unlock_switch", unlock_switch);
run_mode = manager.getInnerDataListener().onLoad("user_setting", "run_mode", run_mode);
recommend_switch = manager.getInnerDataListener().onLoad("user_setting", "recommend_switch", recommend_switch);
personal_rec = manager.getInnerDataListener().onLoad("user_setting", "personal_rec", personal_rec);
privacy_agreement = manager.getInnerDataListener().onLoad("user_setting", "privacy_agreement", privacy_agreement);

	}

@Override
public String toString() {
return MultiDataUtil.GSON.toJson(this);
}

@Override
public boolean isLazy() {
return false;
}

@Override
public String tableName() {
// Matches the "user_setting" literal used in every onSave and onLoad call here and the @Table name
// on the interface.
return "user_setting";
}

}
