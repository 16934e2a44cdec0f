package com.zenvorio.qingcheng.personal.record;

import com.zenvorio.common.ui.mvp.YLModel;

/**
 * 充值记录
 */
public class RechargeRecordModel extends YLModel<RechargeRecordPresenter> {

}
