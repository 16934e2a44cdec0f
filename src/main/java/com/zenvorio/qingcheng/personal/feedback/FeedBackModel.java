/*
 * Sends the trimmed feedback as a POST carrying the problem and contact parameters. A success on
 * the main dispatcher hands off to presenter.commitSuccess, while a failure only shows a retry
 * toast.
 */
package com.zenvorio.qingcheng.personal.feedback;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.CommonRequest;
import com.lrz.coroutine.flow.net.ReqError;
import com.lrz.coroutine.flow.net.RequestBuilder;
import com.zenvorio.common.ToastUtil;
import com.zenvorio.common.ui.mvp.YLModel;

public class FeedBackModel extends YLModel<FeedBackPresenter> {

    public void commit(String content, String information) {

        // The double-brace block is an anonymous RequestBuilder whose initializer sets the URL and
        // both params; the response string s itself is not used.
        CommonRequest.Create(new RequestBuilder<String>() {{url("https://api.example/app/feedback/summit").addParam("problem", content).addParam("contact", information);}}).subscribe(Dispatcher.MAIN, s -> {
            // On error only a toast shows, so both fields keep what was entered.
            presenter.commitSuccess();
        }).error((ReqError) e -> {
            ToastUtil.show("提交失败，请重试");
        }).POST();
    }
}
