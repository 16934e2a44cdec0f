/*
 * Model for the recharge screen, holding only a public fromHash int.
 */
package com.zenvorio.qingcheng.user.recharge;

import com.zenvorio.common.ui.mvp.YLModel;

public class RechargeModel extends YLModel<RechargePresenter> {


    public int fromHash;


}
