/*
 * Default methods give any YLSupporter implementer shelf requests: adding or updating a followed
 * movie, removing movies by id or by item, and fetching the full followed list. Each builds a POST
 * through CommonRequest. Add and remove feed the affected movie ids to updateMemoryData, which
 * adjusts theater items cached in LruData under the ids listed in MemoryData's theater_id_list.
 * getFollowMovies marks each returned movie as in shelf and caches the list in MemoryData under
 * follow_movies.
 */
package com.zenvorio.qingcheng.main;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.Observable;
import com.lrz.coroutine.flow.net.CommonRequest;
import com.lrz.coroutine.flow.net.RequestBuilder;
import com.zenvorio.common.memory.LruData;
import com.zenvorio.common.memory.MemoryData;
import com.zenvorio.common.ui.mvp.YLSupporter;
import com.zenvorio.qingcheng.main.video.MovieInfo;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.main.video.MovieList;
import com.zenvorio.qingcheng.theater.bean.TheaterBaseItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 专门管理追剧相关逻辑
 */
public interface FollowMovieSupporter extends YLSupporter {

    default Observable<MovieInfo> addOrUpdateMovie(MovieItem data) {
        return CommonRequest.Create(new RequestBuilder<MovieInfo>() {
                    {
                        url("https://api.shortplay.example/goway/gozili/app/shelf/save");
                        addParam("movieId", "" + data.getMovieId());
                        addParam("episodeId", "" + data.getEpisodeId());
                        addParam("source", "");
                        addParam("totalCnt", "" + data.getTotalCnt());
                        addParam("offset", "0");
                    }
                }).subscribe(Dispatcher.IO, videoRes -> {
                    List<Integer> movieIds = new ArrayList<>();
                    movieIds.add(videoRes.getData().getMovieId());
                    updateMemoryData(movieIds, true);
                }).POST();
    }

    default Observable<String> removeMovie(final int... movieIds) {
        return CommonRequest.Create(new RequestBuilder<String>() {
                    {
                        // Ids are sent comma-joined with no trailing comma, so 3, 5, 8 become
                        // 3,5,8; no ids send an empty string.
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < movieIds.length; i++) {
                            sb.append(movieIds[i]);
                            if (i < movieIds.length - 1) {
                                sb.append(',');
                            }
                        }
                        addParam("movieIds", sb.toString());
                        url("https://api.shortplay.example/goway/gozili/app/shelf/delete");
                    }
                })
                .subscribe(result -> {
                    List<Integer> ids = new ArrayList<>();
                    for (int i : movieIds) {
                        ids.add(i);
                    }
                    updateMemoryData(ids, false);
                }).POST();
    }

    default Observable<String> removeMovie(final List<MovieItem> movies) {
        return CommonRequest.Create(new RequestBuilder<String>() {
                    {
                        // getMovieId is called on every element, so the list must hold no null
                        // items here; the success callback, by contrast, skips nulls.
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < movies.size(); i++) {
                            sb.append(movies.get(i).getMovieId());
                            if (i < movies.size() - 1) {
                                sb.append(',');
                            }
                        }
                        addParam("movieIds", sb.toString());
                        url("https://api.shortplay.example/goway/gozili/app/shelf/delete");
                    }
                })
                .subscribe(result -> {
                    List<Integer> ids = new ArrayList<>();
                    for (MovieItem movie : movies) {
                        if (movie != null) {
                            ids.add(movie.getMovieId());
                        }
                    }
                    updateMemoryData(ids, false);
                }).POST();
    }

    default Observable<MovieList> getFollowMovies() {
        return CommonRequest.Create(new RequestBuilder<MovieList>() {
                    {
                        url("https://api.shortplay.example/goway/gozili/app/shelf/getAllList");
                    }
                })
                .subscribe(Dispatcher.IO, movieList -> {
                    for (MovieItem movie : movieList.getMovieLists()) {
                        movie.setInShelf(true);
                    }
                })
                .subscribe(movieList -> {
                    MemoryData.put("follow_movies", movieList.getMovieLists());
                }).POST();
    }

    /**
     * For each id, visits every cached theater list and changes at most its first matching item.
     * Adding raises followNum by 1 and sets isInShelf to 1. Removing lowers followNum by 1,
     * clamped so 0 stays 0, and sets isInShelf to 2. Duplicate ids are applied once per
     * occurrence. Nothing happens when ids are empty or no theater ids are cached.
     */
    default void updateMemoryData(List<Integer> ids, boolean isAdd) {
        if (ids == null || ids.size() <= 0) return;
        List<Integer> tids = (List<Integer>) MemoryData.get("theater_id_list");
        if (tids == null || tids.size() <= 0) return;
        for (Integer id : ids) {
            for (Integer tid : tids) {
                // Lists are keyed in LruData by the theater id as a string, and missing or empty
                // lists are skipped.
                List<TheaterBaseItemBean> list = (List<TheaterBaseItemBean>) LruData.get(String.valueOf(tid));
                if (list != null && list.size() > 0) {
                    for (TheaterBaseItemBean theater : list) {
                        if (theater == null || theater.getMovieId() != id) continue;
                        if (isAdd) {
                            theater.setFollowNum(theater.getFollowNum() + 1);
                            theater.setIsInShelf(1);
                        } else {
                            int l = theater.getFollowNum() - 1;
                            if (l < 0) l = 0;
                            theater.setFollowNum(l);
                            theater.setIsInShelf(2);
                        }
                        // Ends the scan of this list only; the outer loops go on to the other
                        // theater lists.
                        break;
                    }
                }
            }

        }
    }
}
