/*
 * Runs the settings screen's network actions and reports results back to SystemSettingActivity.
 * The update check comes from AppUpdateSupporter's checkAppUpdate.
 */
package com.zenvorio.qingcheng.personal.systemsetting;

import com.lrz.coroutine.flow.net.CommonRequest;
import com.lrz.coroutine.flow.net.ReqError;
import com.lrz.coroutine.flow.net.RequestBuilder;
import com.lrz.multi.MultiData;
import com.zenvorio.common.ToastUtil;
import com.zenvorio.common.ui.mvp.YLPresenter;
import com.zenvorio.data.conf.UserInfoBean;
import com.zenvorio.qingcheng.bi.BiManager;
import com.zenvorio.qingcheng.event.LoginEvent;
import com.zenvorio.qingcheng.update.AppUpdateSupporter;
import com.zenvorio.qingcheng.user.UserInfo;

import org.greenrobot.eventbus.EventBus;

public class SystemSettingPresenter extends YLPresenter<SystemSettingActivity, SystemSettingModel> implements AppUpdateSupporter {
    @Override
    public void initData() {

    }

    public void logout() {
        // On success the returned user data is saved before LoginEvent(false) is posted, so
        // subscribers that read UserInfoBean see it. The screen then closes. On failure a toast
        // shows the error message and the screen stays open.
        CommonRequest.Create(new RequestBuilder<UserInfo>() {
                    {
                        url("https://api.example/uc/app/user/login/logout");
                    }
                }).subscribe(info -> {
                    MultiData.DATA.save(UserInfoBean.class, info.getData());
                    BiManager.login();
                    EventBus.getDefault().post(new LoginEvent(false));
                    // finish runs through doUI so the activity call happens on the UI thread.
                    doUI(() -> ui.finish());
                })
                .error((ReqError) e -> ToastUtil.show(e.getMessage()))
                .POST();
    }

    public void checkUpdate() {
        checkAppUpdate().subscribe((info) -> {
            // Null data means there is no newer version, and a toast says so. Otherwise the dialog
            // is shown on the UI thread.
            if (info.getData() == null) {
                ToastUtil.show("当前已经是最新版本");
            } else {
                doUI(() -> {
                    ui.showUpdateDialog(info.getData());
                });
            }
        });
    }

}
