/*
 * Sends the phone login or bind request for the presenter and reports the result back through
 * presenter.onLogin. The isRequesting flag blocks a second request until the first one finishes.
 */
package com.zenvorio.qingcheng.user.login.phone;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.handler.CoroutineLRZContext;
import com.zenvorio.common.ToastUtil;
import com.zenvorio.common.ui.mvp.YLModel;
import com.zenvorio.qingcheng.user.login.LoginResult;

public class PhoneLoginModel extends YLModel<PhoneLoginPresenter> {
    public int type;
    public String trace;

    /**
     * Set before a request and cleared in every callback; while it is true, login and bind return
     * without doing anything.
     */
    public boolean isRequesting=false;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void login(String phone, String vcode){
        if(isRequesting){
            return;
        }
        isRequesting=true;
        presenter.showLoading();
        presenter.loginByPhone(phone, vcode).subscribe(response -> {
            isRequesting=false;
            presenter.onLogin(new LoginResult(true,"", response.getData()));
        }).error(reqError -> {
            ToastUtil.show(reqError.getMessage());
            isRequesting=false;
            presenter.onLogin(new LoginResult(false,reqError.getMessage(),null));
        });
    }

    public void bind(String phone, String vcode){
        if(isRequesting){
            return;
        }
        isRequesting=true;
        presenter.showLoading();
        presenter.bindByPhone(phone, vcode,result -> {
            // The bind callback is moved onto the main thread before the flag is cleared and the
            // result is reported.
            CoroutineLRZContext.Execute(Dispatcher.MAIN,()->{
                isRequesting=false;
                presenter.onLogin(result);
            });
        });
    }

}
