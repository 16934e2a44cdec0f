/*
 * Empty presenter for the search screen; initData does nothing.
 */
package com.zenvorio.qingcheng.search;

import com.zenvorio.common.ui.mvp.YLPresenter;

public class SearchPresenter extends YLPresenter<SearchActivity, SearchModel> {

    @Override
    public void initData() {

    }
}
