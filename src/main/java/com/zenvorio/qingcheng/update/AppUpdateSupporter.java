/*
 * Lets any YLSupporter ask the server for update info: checkAppUpdate builds a parameterless POST
 * and returns an Observable typed to AppUpdateInfo.
 */
package com.zenvorio.qingcheng.update;

import com.lrz.coroutine.flow.Observable;
import com.lrz.coroutine.flow.net.CommonRequest;
import com.lrz.coroutine.flow.net.RequestBuilder;
import com.zenvorio.common.ui.mvp.YLSupporter;

public interface AppUpdateSupporter extends YLSupporter {
    default Observable<AppUpdateInfo> checkAppUpdate() {
        return CommonRequest.Create(new RequestBuilder<AppUpdateInfo>() {
            {
                url("https://api.app.example/goway/goinfra/app/pkg/checkAppUpdate");
            }
        }).POST();
    }
}
