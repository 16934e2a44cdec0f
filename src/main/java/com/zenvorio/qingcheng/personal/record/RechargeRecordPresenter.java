/*
 * Has no data to load; the activity only sets up the pager and tab strip.
 */
package com.zenvorio.qingcheng.personal.record;

import com.zenvorio.common.ui.mvp.YLPresenter;

/**
 * 充值记录
 */
public class RechargeRecordPresenter extends YLPresenter<RechargeRecordActivity, RechargeRecordModel> {
    @Override
    public void initData() {

    }
}
