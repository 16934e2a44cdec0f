/*
 * Links the bill record screen to its model. It resets the paging state for a fresh load and gives
 * the adapter the model's list and hasMore flag. It turns model callbacks into adapter range
 * notifications or default-page states, each run through doUI.
 */
package com.zenvorio.qingcheng.personal.record.yuedian;

import android.view.View;

import com.zenvorio.common.ui.mvp.YLPresenter;
import com.zenvorio.qingcheng.widget.PageStatus;

import java.util.List;

public class YueDianRecordPresenter  extends YLPresenter<YueDianRecordFragment, YueDianRecordModel> {

    @Override
    public void initData() {
        // The reset must come before the request, because requestRechargeYueDian returns at once
        // while hasMore is false. Clearing the list lets an empty or failed first page show the
        // default page again.
        model.page = 1;
        model.hasMore = true;
        model.rechargeYueDianBeans.clear();
        model.requestRechargeYueDian();
    }

    public List<RechargeYueDianBean.RechargeYueDianList> getDataList() {
        return model.rechargeYueDianBeans;
    }

    public void onItemClick(View view, RechargeYueDianBean.RechargeYueDianList entity) {

    }

    /**
     * start and count cover exactly the rows just appended to the model's list. The former last
     * row is bound again, so it shows its divider.
     */
    public void onRechargeYueDianAdd(int start, int count) {
        doUI(() -> {
            ui.adapter.notifyItemRangeInsert(start, count);
            if (start > 0) ui.adapter.notifyItemChange(start - 1);
        });
    }

    public boolean hasMore() {
        return model.hasMore;
    }

    public void loadMore() {
        model.requestRechargeYueDian();
    }

    public void onEmpty() {
        doUI(() -> ui.defaultPageView.show(PageStatus.EMPTY));
    }

    public void onError() {
        doUI(() -> ui.defaultPageView.show(PageStatus.ERROR));
    }
}
