package com.zenvorio.qingcheng.personal.record.use;

import android.view.View;

import com.zenvorio.common.ui.mvp.YLPresenter;
import com.zenvorio.qingcheng.widget.PageStatus;

import java.util.List;

/**
 * * 阅点使用详情
 */
public class RechargeUsePresenter extends YLPresenter<RechargeUseActivity, RechargeUseModel> {

    @Override
    public void initData() {
        // Resets paging and empties the shared list before the first request, so a retry starts
        // over from page 1.
        model.page = 1;
        model.hasMore = true;
        model.rechargeUseBeans.clear();
        model.requestRechargeUse();
    }

    public List<RechargeUseBean.RechargeUseList> getDataList() {
        return model.rechargeUseBeans;
    }

    /**
     * start and count are positions in the shared list that match the rows just appended. The
     * former last row is bound again, so it shows its divider.
     */
    public void onRechargeUseAdd(int start, int count) {
        doUI(() -> {
            ui.adapter.notifyItemRangeInsert(start, count);
            if (start > 0) ui.adapter.notifyItemChange(start - 1);
        });
    }

    public boolean hasMore() {
        return model.hasMore;
    }

    public void loadMore() {
        model.requestRechargeUse();
    }

    public void onItemClick(View view, RechargeUseBean.RechargeUseList data) {

    }

    public void onEmpty() {
        doUI(() -> {
            ui.defaultPageView.show(PageStatus.EMPTY);
        });
    }

    public void onError() {
        doUI(() -> {
            ui.defaultPageView.show(PageStatus.ERROR);
        });
    }
}
