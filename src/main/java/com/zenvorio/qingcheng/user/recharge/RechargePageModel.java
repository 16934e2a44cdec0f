/*
 * Per-page state for a recharge tab: its page type and the goods list shown in its grid.
 */
package com.zenvorio.qingcheng.user.recharge;

import com.zenvorio.common.ui.mvp.YLModel;
import com.zenvorio.qingcheng.user.recharge.bean.RechargeGoodsItemBean;

import java.util.ArrayList;
import java.util.List;

public class RechargePageModel extends YLModel<RechargePagePresenter> {
    /**
     * 显示的页面类型：0 VIP，1 阅点
     */
    public int mPageType = 0;
    public List<RechargeGoodsItemBean> mDatalist = new ArrayList<>();
}
