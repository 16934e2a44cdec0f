/*
 * Builds a POST request for one movie's details with the id sent as a string parameter and returns
 * an observable of the MovieInfo response.
 */
package com.zenvorio.qingcheng.main.video;

import com.lrz.coroutine.flow.net.CommonRequest;
import com.lrz.coroutine.flow.net.ReqObservable;
import com.lrz.coroutine.flow.net.RequestBuilder;
import com.zenvorio.common.ui.mvp.YLSupporter;

public interface MovieSupporter extends YLSupporter {
    // 获取影视集详情
    default ReqObservable<MovieInfo> requestMovieInfo(int movieId) {
        return CommonRequest.Create(new RequestBuilder<MovieInfo>() {
            {
                addParam("movieId", "" + movieId);
                url("https://api.example/goway/gozili/app/movie/getInfo");
            }
        }).POST();
    }
}
