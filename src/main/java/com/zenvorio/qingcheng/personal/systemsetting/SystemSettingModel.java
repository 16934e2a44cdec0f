/*
 * Empty model for the settings screen; it adds no members.
 */
package com.zenvorio.qingcheng.personal.systemsetting;

import com.zenvorio.common.ui.mvp.YLModel;

public class SystemSettingModel extends YLModel<SystemSettingPresenter> {



}
