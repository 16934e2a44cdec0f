/*
 * Validates the form, submits the trimmed values through the model and handles success. On success
 * it clears both fields, shows a toast, then after a delay posts FeedBackHistoryEvent and closes
 * the activity.
 */
package com.zenvorio.qingcheng.personal.feedback;

import android.os.Bundle;
import android.text.TextUtils;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.handler.CoroutineLRZContext;
import com.zenvorio.common.ToastUtil;
import com.zenvorio.common.ui.mvp.YLPresenter;
import com.zenvorio.qingcheng.event.FeedBackHistoryEvent;

import org.greenrobot.eventbus.EventBus;

public class FeedBackPresenter extends YLPresenter<FeedBackActivity, FeedBackModel> {
    public void checkCommitEnable() {
        String content = ui.mContentEd.getText().toString().trim();
        String information = ui.mInformationEd.getText().toString().trim();
        // Blank input counts as empty: content "   " trims to "", so the button stays disabled
        // whatever the contact field holds.
        ui.mCommitBtn.setEnabled(!TextUtils.isEmpty(content) && !TextUtils.isEmpty(information));
    }

    public void commit() {
        model.commit(
                ui.mContentEd.getText().toString().trim(),
                ui.mInformationEd.getText().toString().trim()
        );
    }

    /**
     * Clearing the fields fires their text watchers, which rerun checkCommitEnable and disable the
     * button during the delay below.
     */
    public void commitSuccess() {
        ui.mContentEd.setText("");
        ui.mInformationEd.setText("");
        ToastUtil.show("提交成功");
        // After 1200 ms on the main dispatcher, the history event is posted first and only then is
        // the screen closed.
        CoroutineLRZContext.ExecuteDelay(Dispatcher.MAIN, () -> {
            EventBus.getDefault().post(new FeedBackHistoryEvent());
            ui.finishSelf();
        }, 1200L);

    }

    @Override
    public void initIntentData(Bundle bundle, Bundle savedInstanceState) {

    }

    @Override
    public void initData() {

    }
}
