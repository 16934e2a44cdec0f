/*
 * Presenter linking MainFragment and MainModel; its initData loads nothing.
 */
package com.zenvorio.qingcheng.main;

import com.zenvorio.common.ui.mvp.YLPresenter;

public class MainPresenter extends YLPresenter<MainFragment, MainModel> {

    @Override
    public void initData() {

    }
}
