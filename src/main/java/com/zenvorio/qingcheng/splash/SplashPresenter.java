/*
 * Decides at launch from the stored settings whether to start, go to basic mode or ask for
 * consent, then chains the start-up calls so that each one's success and error callbacks both
 * start the next. The settings are read from MultiData at each step rather than kept in fields, so
 * what one step saves is what the next reads.
 */
package com.zenvorio.qingcheng.splash;

import android.text.TextUtils;

import com.lrz.coroutine.flow.net.ReqError;
import com.lrz.multi.MultiData;
import com.umeng.commonsdk.UMConfigure;
import com.zenvorio.ad.AdInit;
import com.zenvorio.common.ui.mvp.YLPresenter;
import com.zenvorio.data.AppMode;
import com.zenvorio.data.conf.AppConfDataBean;
import com.zenvorio.data.conf.AppInfoConf;
import com.zenvorio.data.conf.UserInfoBean;
import com.zenvorio.data.conf.UserSettingConf;
import com.zenvorio.qingcheng.bi.BiManager;

/**
 * Consent first; after it, in turn: the ip, the app config, the user (a guest one when none is
 * stored) and the BI login, then the ad configs and the splash ad. A failed step does not stop the
 * start, the next one runs anyway.
 */
public class SplashPresenter extends YLPresenter<SplashActivity, SplashModel> {

    @Override
    public void initData() {
        UserSettingConf setting = MultiData.DATA.get(UserSettingConf.class);
        // Until the agreement is accepted the app counts as freshly installed (firstBoot / firstSplash).
        MultiData.DATA.get(AppInfoConf.class).setFirstStart(!setting.getAgreementOk());
        // An accepted agreement wins over a stored basic mode: onAgree sets the mode back to
        // normal, and later launches start directly.
        if (setting.getAgreementOk()) {
            start();
        } else if (setting.getRunMode() == AppMode.MODE_BASE) {
            ui.toBaseMode();
        } else {
            ui.showPrivacyConfirm();
        }
    }

    public void onAgree() {
        UserSettingConf setting = MultiData.DATA.get(UserSettingConf.class);
        setting.setAgreementOk(true);
        setting.setRunMode(AppMode.MODE_NORMAL);
        // UMConfigure is told of the consent before the first start-up request goes out.
        UMConfigure.submitPolicyGrantResult(getContext(), true);
        start();
    }

    public void onDecline() {
        MultiData.DATA.get(UserSettingConf.class).setRunMode(AppMode.MODE_BASE);
        ui.toBaseMode();
    }

    private void start() {
        model.requestIp().subscribe(bean -> {
            // A reply without data keeps whatever ip was stored before.
            if (bean.getData() != null) {
                MultiData.DATA.get(AppInfoConf.class).setIp(bean.getData().ip);
            }
            requestConf();
        }).error((ReqError) e -> requestConf()).POST();
    }

    private void requestConf() {
        model.requestAppConf().subscribe(bean -> {
            if (bean.getData() != null) {
                // Without data the cached config stays as it was.
                MultiData.DATA.save(AppConfDataBean.class, bean.getData());
            }
            requestUser();
        }).error((ReqError) e -> requestUser()).POST();
    }

    private void requestUser() {
        // A stored user id skips guest login; BI login then runs for that user.
        if (!TextUtils.isEmpty(MultiData.DATA.get(UserInfoBean.class).getUserId())) {
            BiManager.login();
            loadAd();
            return;
        }
        // If guest login fails, BI login is skipped and the ads still load.
        model.guestLogin().subscribe(info -> {
            if (info.getData() != null) {
                MultiData.DATA.save(UserInfoBean.class, info.getData());
            }
            BiManager.login();
            loadAd();
        }).error((ReqError) e -> loadAd()).POST();
    }

    private void loadAd() {
        // The reward config is started without being waited for; only the splash config's outcome
        // leads on, and either outcome shows the splash ad, which ends the splash itself when it
        // cannot show.
        AdInit.initRewardConf();
        AdInit.initSplashConf()
                .subscribe(index -> doUI(() -> ui.showSplashAd()))
                .error(e -> doUI(() -> ui.showSplashAd()))
                .execute();
    }
}
