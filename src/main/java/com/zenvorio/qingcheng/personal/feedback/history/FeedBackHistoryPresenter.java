/*
 * Connects the history screen to its model: it resets and starts loading, forwards preload and
 * click events, and turns model results into view updates. Each result callback runs through doUI,
 * hides the loading view and sets the commit button label, with one label when rows exist and
 * another on empty or error.
 */
package com.zenvorio.qingcheng.personal.feedback.history;

import android.view.View;

import com.zenvorio.common.ui.mvp.YLPresenter;
import com.zenvorio.qingcheng.personal.feedback.historydetail.FeedBackHistoryDetailActivity;
import com.zenvorio.qingcheng.widget.PageStatus;

import java.util.List;

public class FeedBackHistoryPresenter extends YLPresenter<FeedBackHistoryActivity, FeedBackHistoryModel> {

    @Override
    public void initData() {
        // Goes back to page 1 and clears old rows before requesting, so a retry or refresh
        // rebuilds the list from scratch.
        ui.loadingView.setVisibility(View.VISIBLE);
        model.page = 1;
        model.hasMore = true;
        model.feedBackHistoryBeans.clear();
        model.requestFeedBackHistory();
    }

    /**
     * Opens the detail screen with the tapped row's problem and reply. With 20 rows, the footer
     * sits at position 20 and is skipped.
     */
    public void onItemClick(View view, FeedHistoryBean.FeedHistoryList data, int position) {
        if (position != model.feedBackHistoryBeans.size()) {// 末尾位置是占位的尾部项
            FeedBackHistoryDetailActivity.startSelf(getContext(), data.problem, data.reply);
        }
    }


    /**
     * Returns the model's own list, not a copy, so row holders see pages as they are appended.
     */
    public List<FeedHistoryBean.FeedHistoryList> getDataList() {
        return model.feedBackHistoryBeans;
    }

    public void onFeedBackHistoryAdd(final int start, final int count) {
        doUI(() -> {
            ui.loadingView.setVisibility(View.GONE);
            // start 0 means the list was cleared and refilled, so the whole adapter is refreshed.
            // Later pages insert their new range and bind the former last row again for its divider.
            if (start == 0) {
                ui.adapter.notifyDataSetChange();
            } else {
                ui.adapter.notifyItemRangeInsert(start, count);
                ui.adapter.notifyItemChange(start - 1);
            }
            ui.mCommitTv.setText("继续反馈");
        });
    }

    public boolean hasMore() {
        return model.hasMore;
    }

    public void loadMore() {
        model.requestFeedBackHistory();
    }

    public void onEmpty() {
        doUI(() -> {
            ui.loadingView.setVisibility(View.GONE);
            ui.defaultPageView.show(PageStatus.EMPTY);
            ui.mCommitTv.setText("我要反馈");
        });
    }

    public void onError() {
        doUI(() -> {
            ui.loadingView.setVisibility(View.GONE);
            ui.defaultPageView.show(PageStatus.ERROR);
            ui.mCommitTv.setText("我要反馈");
        });
    }

}
