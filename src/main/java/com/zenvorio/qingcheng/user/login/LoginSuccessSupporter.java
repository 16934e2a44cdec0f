/*
 * Default handler that stores a freshly logged-in user and announces it; implementers supply
 * getTrace.
 */
package com.zenvorio.qingcheng.user.login;

import com.lrz.multi.MultiData;
import com.zenvorio.common.ui.mvp.YLSupporter;
import com.zenvorio.data.conf.UserInfoBean;
import com.zenvorio.qingcheng.event.LoginEvent;

import org.greenrobot.eventbus.EventBus;

public interface LoginSuccessSupporter extends YLSupporter {

    /**
     * 登录成功，注销中的用户不保存
     */
    default void onLoginSuccess(UserInfoBean bean, int bindType) {
        if (bean == null) {
            return;
        }
        if(bean.getStatus()==LoginConstant.USER_STATUS_LOGOFF_ING){
            return;
        }
        // The user is saved before the LoginEvent is posted, so subscribers reading the stored
        // UserInfoBean see the new user. Null beans and users in logoff status 2 return before
        // both steps, and bindType is not read.
        MultiData.DATA.save(UserInfoBean.class, bean);
        EventBus.getDefault().post(new LoginEvent(true));

    }
    String getTrace();
}
