/*
 * Builds the three start-up requests without sending them; SplashPresenter subscribes to each and
 * sends it, one after another.
 */
package com.zenvorio.qingcheng.splash;

import com.lrz.coroutine.flow.net.ReqObservable;
import com.lrz.coroutine.flow.net.RequestBuilder;
import com.zenvorio.common.ui.mvp.YLModel;
import com.zenvorio.qingcheng.conf.AppConfBean;
import com.zenvorio.qingcheng.splash.bean.UserIpBean;
import com.zenvorio.qingcheng.user.UserInfo;

/**
 * The start-up requests. Each is signed like every other request (the device and the user travel
 * in the signature), so none needs parameters of its own.
 */
public class SplashModel extends YLModel<SplashPresenter> {

    /**
     * The client's public ip, which the ad config request sends.
     */
    public ReqObservable<UserIpBean> requestIp() {
        // The double braces make an anonymous RequestBuilder subclass whose instance initializer
        // sets the URL; the HTTP method is chosen by the caller, which sends these as POST.
        return create(new RequestBuilder<UserIpBean>() {
            {
                url("https://api.app.example/goway/goinfra/app/ip/getIp");
            }
        });
    }

    /**
     * The app config: the VIP, coin and ad switches, the refresh and source settings.
     */
    public ReqObservable<AppConfBean> requestAppConf() {
        return create(new RequestBuilder<AppConfBean>() {
            {
                url("https://api.app.example/goway/goinfra/app/conf/getAppConf");
            }
        });
    }

    /**
     * A guest user for this device, used until the user logs in with a phone.
     */
    public ReqObservable<UserInfo> guestLogin() {
        // SplashPresenter calls this only when no user id is stored, and saves the returned user
        // as the current one.
        return create(new RequestBuilder<UserInfo>() {
            {
                url("https://api.app.example/goway/uc/app/user/login/guest");
            }
        });
    }
}
