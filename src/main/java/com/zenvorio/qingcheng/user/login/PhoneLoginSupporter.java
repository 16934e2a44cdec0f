/*
 * Adds phone login to a supporter. loginByPhone sends the phone number and code as POST parameters
 * and returns an Observable of UserInfo, whose payload can then go to onLoginSuccess from
 * LoginSuccessSupporter.
 */
package com.zenvorio.qingcheng.user.login;

import com.lrz.coroutine.flow.Observable;
import com.lrz.coroutine.flow.net.CommonRequest;
import com.lrz.coroutine.flow.net.RequestBuilder;
import com.zenvorio.common.Result;
import com.zenvorio.common.ui.mvp.YLSupporter;
import com.zenvorio.qingcheng.user.UserInfo;

public interface PhoneLoginSupporter extends YLSupporter, LoginSuccessSupporter {
    default Observable<UserInfo> loginByPhone(String phone, String pcode) {
        return CommonRequest.Create(new RequestBuilder<UserInfo>() {
            {
                url("https://api.app.example/goway/uc/app/user/login/loginByPhone");
                addParam("pcode", pcode);
                addParam("phone", phone);
            }
        }).POST();
    }

    default void bindByPhone(String phone, String pcode, Result<LoginResult> result) {
    }


    @Override
    String getTrace();

}
