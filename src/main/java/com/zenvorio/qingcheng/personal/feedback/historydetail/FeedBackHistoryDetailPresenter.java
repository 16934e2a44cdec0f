/*
 * Fills the detail screen from the launch intent: the question always goes into the user view,
 * while the reply block is shown only for a non-empty reply.
 */
package com.zenvorio.qingcheng.personal.feedback.historydetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenvorio.common.ui.mvp.YLPresenter;

/**
 * 反馈历史详情
 */
public class FeedBackHistoryDetailPresenter extends YLPresenter<FeedBackHistoryDetailActivity, FeedBackHistoryDetailModel> {

    @Override
    public void initData() {
        String problem = ui.getIntent().getStringExtra(FeedBackHistoryDetailActivity.PROBLEM);
        ui.mUser.setText(problem);

        String reply = ui.getIntent().getStringExtra(FeedBackHistoryDetailActivity.REPLY);
        // TextUtils.isEmpty is true for null as well as an empty string, so a missing REPLY extra
        // also hides the block.
        if (TextUtils.isEmpty(reply)) {
            ui.mServiceRoot.setVisibility(View.GONE);
        } else {
            ui.mServiceRoot.setVisibility(View.VISIBLE);
            ui.mService.setText(reply);
        }

    }

    @Override
    public void initIntentData(Bundle intent, Bundle savedInstanceState) {

    }
}
