/*
 * Connects the phone login screen to its model. It reads the login type and trace from the intent,
 * routes a button press to login or bind, and requests SMS codes. After a successful login it
 * fetches and saves the user profile before closing the screen. Loading state is shown and hidden
 * on the login button around each request.
 */
package com.zenvorio.qingcheng.user.login.phone;

import android.os.Bundle;
import android.view.View;

import com.lrz.coroutine.flow.net.CommonRequest;
import com.lrz.coroutine.flow.net.ReqError;
import com.lrz.coroutine.flow.net.RequestBuilder;
import com.lrz.multi.MultiData;
import com.zenvorio.common.ToastUtil;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.mvp.YLPresenter;
import com.zenvorio.data.conf.UserInfoBean;
import com.zenvorio.qingcheng.bi.BiManager;
import com.zenvorio.qingcheng.personal.PersonalInfo;
import com.zenvorio.qingcheng.personal.UserInfoSupporter;
import com.zenvorio.qingcheng.user.login.LoginConstant;
import com.zenvorio.qingcheng.user.login.LoginResult;
import com.zenvorio.qingcheng.user.login.PhoneLoginSupporter;

public class PhoneLoginPresenter extends YLPresenter<PhoneLoginActivity, PhoneLoginModel> implements PhoneLoginSupporter, UserInfoSupporter {
    @Override
    public void initIntentData(Bundle bundle, Bundle savedInstanceState) {
        // The type defaults to TYPE_LOGIN and the trace to an empty string, so later code never
        // sees a null trace.
        model.type= ui.getIntent().getIntExtra(LoginConstant.key_login_type, LoginConstant.TYPE_LOGIN);
        model.trace= ui.getIntent().getStringExtra(LoginConstant.key_login_trace);
        if(model.trace==null) {
            model.trace = "";
        }
    }

    @Override
    public void initData() {
        if(model.type==LoginConstant.TYPE_BIND){
            ui.tvLogin.setText("绑定");
        }
    }

    public void clickLogin(String phone, String code) {
        if(!Util.Network.isConnected()){
            ToastUtil.show("网络异常，请检查网络");
            return;
        }
        // Any type other than TYPE_LOGIN is handled as a bind.
        if (model.type == LoginConstant.TYPE_LOGIN) {
            model.login(phone, code);
        } else {
            model.bind(phone, code);
        }
    }

    public int getLoginType() {
        return model.type;
    }

    @Override
    public String getTrace() {
        return model.trace;
    }

    public void getCode(String phone) {
        if (!Util.Network.isConnected()) {
            ToastUtil.show("网络异常，请检查网络");
            return;
        }
        // The countdown starts before the request is sent and keeps running whether the send
        // succeeds or fails; both outcomes only show a toast.
        ui.startTimer();
        CommonRequest.Create(new RequestBuilder<PersonalInfo>() {
            {
                url("https://api.example/uc/app/user/pcode/send");
                addParam("phone",phone);
            }
        }).subscribe(response -> doUI(()->{
            onGetCode("验证码已发送成功，请注意查收！");
        })).error((ReqError) error -> doUI(()->{
            onGetCode(error.getMessage());
        })).POST();
    }

    public void onGetCode(String msg) {
        doUI(() -> {
            ToastUtil.show(msg);
        });
    }

    public void onLogin(LoginResult loginResult) {
        doUI(()->{
            hideLoading();
            // hideLoading runs first on both paths, so the button is usable again; success
            // continues with loginType 0.
            if (loginResult.success) {
                onLoginSuccess(loginResult.getUserInfoBean(), 0);
            } else {
                ToastUtil.show(loginResult.msg);
            }
        });
    }

    @Override
    public void onLoginSuccess(UserInfoBean userInfoBean, int loginType) {
        PhoneLoginSupporter.super.onLoginSuccess(userInfoBean, loginType);
        // After the supporter's own handling, the profile is fetched and saved and the login event
        // recorded. The screen closes only if the login result had a user whose status is not
        // USER_STATUS_LOGOFF_ING. A failed profile fetch only shows a toast.
        getUserInfo().subscribe(response -> {
            MultiData.DATA.save(UserInfoBean.class, response.getData());
            BiManager.login();
            doUI(()->{
                if(userInfoBean!=null){
                    if(userInfoBean.getStatus()!=LoginConstant.USER_STATUS_LOGOFF_ING) {
                        ui.finish();
                    }
                }
            });
        }).error((ReqError) reqError -> {
            ToastUtil.show("登录失败，请重试");
        });
    }

    public void showLoading(){
        doUI(()->{
            // The button text is cleared and clicks are blocked while the progress bar shows, so
            // one press can't start a second request.
            ui.tvLogin.setText("");
            ui.tvLogin.setClickable(false);
            ui.pbLoading.setVisibility(View.VISIBLE);
        });
    }

    public void hideLoading(){
        doUI(()->{
            ui.tvLogin.setClickable(true);
            if(model.type==LoginConstant.TYPE_BIND){
                ui.tvLogin.setText("绑定");
            }else{
                ui.tvLogin.setText("登录");
            }
            ui.pbLoading.setVisibility(View.GONE);
        });
    }
}
