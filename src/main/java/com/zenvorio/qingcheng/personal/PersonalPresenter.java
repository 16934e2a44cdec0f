/*
 * Loads data for PersonalFragment. getPersonalInfo posts the personInfo request and hands its data
 * to ui.initUI inside doUI. updateUserInfo fetches user info through the model and saves it.
 */
package com.zenvorio.qingcheng.personal;

import com.lrz.coroutine.flow.net.CommonRequest;
import com.lrz.coroutine.flow.net.ReqError;
import com.lrz.coroutine.flow.net.RequestBuilder;
import com.lrz.multi.MultiData;
import com.zenvorio.common.ui.mvp.YLPresenter;
import com.zenvorio.data.conf.UserInfoBean;

public class PersonalPresenter extends YLPresenter<PersonalFragment, PersonalModel> {

    @Override
    public void initData() {
        getPersonalInfo();
    }

    public void getPersonalInfo() {
        RequestBuilder<PersonalInfo> requestBuilder = new RequestBuilder<PersonalInfo>() {
            {
                url("https://api.shortvideo.example/goway/gozili/app/user/personInfo");
            }
        };
        CommonRequest.Create(requestBuilder)
                .subscribe(infoBean -> {
                    doUI(() -> ui.initUI(infoBean.getData()));
                })
                .error((ReqError) (error) -> {

                }).POST();
    }

    /**
     * Stores the response data as UserInfoBean. Errors are ignored.
     */
    public void updateUserInfo() {
        model.getUserInfo()
                .subscribe(info -> {
                    MultiData.DATA
                            .save(UserInfoBean.class, info.getData());
                })
                .error((ReqError) (error) -> {

                });
    }
}
