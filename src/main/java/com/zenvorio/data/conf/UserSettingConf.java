/*
 * Declares five persisted user settings as getter and setter pairs. @Table names the table
 * "user_setting", each @Get or @Set gives the key, and getters also give the default, such as
 * AppMode.MODE_NORMAL for run_mode and true for recommend_switch. UserSettingConfImp implements
 * it, repeating the same keys as string literals.
 */
package com.zenvorio.data.conf;

import com.lrz.multi.annotation.Get;
import com.lrz.multi.annotation.Set;
import com.lrz.multi.annotation.Table;
import com.zenvorio.data.AppMode;

/**
 * The getter and setter of each pair carry the same key name. Changing one without the other, or
 * without the matching literal in UserSettingConfImp, would make them address different entries.
 */
@SuppressWarnings("all")
@Table(name = "user_setting")
public interface UserSettingConf{
/**
 *  解锁开关
 */
@Get(name = "unlock_switch")
public boolean getUnlockSwitch();
/**
 *  解锁开关
 */
@Set(name = "unlock_switch")
public void setUnlockSwitch(boolean flag);
/**
 *  运行模式，默认 1
 */
@Get(defaultInt = AppMode.MODE_NORMAL,name = "run_mode")
public int getRunMode();
/**
 *  运行模式
 */
@Set(name = "run_mode")
public void setRunMode(int mode);
/**
 * 是否开启推荐，默认开启
 */
@Get(defaultBoolean = true,name = "recommend_switch")
public boolean getRecommendSwitch();
/**
 * 是否开启推荐
 */
@Set(name = "recommend_switch")
public void setRecommendSwitch(boolean flag);
/**
 * 个性化推荐
 * true 同意，false 关闭
 */
@Get(name = "personal_rec")
public boolean getPersonalRecommendOk();
/**
 * 个性化推荐
 * true 同意，false 关闭
 */
@Set(name = "personal_rec")
public void setPersonalRecommendOk(boolean flag);
/**
 * 是否同意了隐私协议
 * true 同意，false 未同意
 */
@Get(name = "privacy_agreement")
public boolean getAgreementOk();
/**
 * 是否同意了隐私协议
 * true 同意，false 未同意
 */
@Set(name = "privacy_agreement")
public void setAgreementOk(boolean flag);

}
