/*
 * Provides default request builders that the tab model inherits. One fetches a channel's first
 * page by channel id. The other fetches a section's movie list by section id and page number. Both
 * send POST requests and return observables that the caller maps and subscribes to.
 */
package com.zenvorio.qingcheng.theater;

import com.lrz.coroutine.flow.net.CommonRequest;
import com.lrz.coroutine.flow.net.ReqObservable;
import com.lrz.coroutine.flow.net.RequestBuilder;
import com.zenvorio.common.ui.mvp.YLSupporter;
import com.zenvorio.qingcheng.theater.bean.TheaterTabItemBean;
import com.zenvorio.qingcheng.theater.bean.TheaterTabMoreBean;

public interface TheaterPageDataSupporter extends YLSupporter {
    default ReqObservable<TheaterTabItemBean> getFirstPageData(String chanId) {
        return CommonRequest.Create(new RequestBuilder<TheaterTabItemBean>() {
            {
                url("https://api.theater.example/goway/gozili/app/channel/getById");
                addParam("chanId", chanId);
            }
        }).POST();
    }

    default ReqObservable<TheaterTabMoreBean> getMorePageData(String sectionId, String page) {
        return CommonRequest.Create(new RequestBuilder<TheaterTabMoreBean>() {
            {
                url("https://api.theater.example/goway/gozili/app/section/getMovieList");
                addParam("sectionId", sectionId);
                addParam("page", page);
                // The page size is fixed at 10 items, and the page number is sent as a string.
                addParam("psize", "10");
            }
        }).POST();
    }
}
