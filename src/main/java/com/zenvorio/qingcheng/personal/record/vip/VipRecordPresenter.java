/*
 * Connects the record screen to its model. It resets the paging state for a fresh load and exposes
 * the model's list and hasMore flag to the adapter. It also turns model callbacks into adapter
 * notifications or default-page states, run through doUI.
 */
package com.zenvorio.qingcheng.personal.record.vip;

import android.view.View;

import com.zenvorio.common.ui.mvp.YLPresenter;
import com.zenvorio.qingcheng.widget.PageStatus;

import java.util.List;

public class VipRecordPresenter extends YLPresenter<VipRecordFragment, VipRecordModel> {

    @Override
    public void initData() {
        // The reset must come before the request, because requestRechargeVip returns early while
        // hasMore is false. Clearing the list also lets an empty or failed first page show the
        // default page.
        model.page = 1;
        model.hasMore = true;
        model.rechargeVipBeans.clear();
        model.requestRechargeVip();
    }

    public List<RechargeVipBean.RechargeVipList> getDataList() {
        return model.rechargeVipBeans;
    }

    public void onItemClick(View view, RechargeVipBean.RechargeVipList entity) {

    }

    /**
     * start and count cover exactly the rows just appended to the model's list. The former last
     * row is bound again, so it shows its divider.
     */
    public void onRechargeVipAdd(int start, int count) {
        doUI(() -> {
            ui.adapter.notifyItemRangeInsert(start, count);
            if (start > 0) ui.adapter.notifyItemChange(start - 1);
        });
    }

    public boolean hasMore() {
        return model.hasMore;
    }

    public void loadMore() {
        model.requestRechargeVip();
    }

    public void onEmpty() {
        doUI(() -> ui.defaultPageView.show(PageStatus.EMPTY));
    }

    public void onError() {
        doUI(() -> ui.defaultPageView.show(PageStatus.ERROR));
    }
}
