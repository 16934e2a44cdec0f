/*
 * Presenter for the about screen; its initData is empty, so it loads nothing.
 */
package com.zenvorio.qingcheng.personal.about;

import com.zenvorio.common.ui.mvp.YLPresenter;

/**
 * 关于我们 presenter
 */

public class AboutUsPresenter extends YLPresenter<AboutUsActivity, AboutUsModel> {
    @Override
    public void initData() {

    }
}
