/*
 * Lets any YLSupporter make a getUserInfo call. PersonalModel implements it, and
 * PersonalPresenter.updateUserInfo uses it.
 */
package com.zenvorio.qingcheng.personal;

import com.lrz.coroutine.flow.Observable;
import com.lrz.coroutine.flow.net.CommonRequest;
import com.lrz.coroutine.flow.net.RequestBuilder;
import com.zenvorio.common.ui.mvp.YLSupporter;
import com.zenvorio.qingcheng.user.UserInfo;

public interface UserInfoSupporter extends YLSupporter {

    default Observable<UserInfo> getUserInfo() {
        // Builds a POST to the userInfo endpoint and returns the observable from POST. Callers
        // attach their own subscribe and error handlers.
        return CommonRequest
                .Create(new RequestBuilder<UserInfo>() {
                    {
                        url("https://api.shortvideo.example/goway/gozili/app/user/userInfo");
                    }
                })
                .POST();
    }

}
