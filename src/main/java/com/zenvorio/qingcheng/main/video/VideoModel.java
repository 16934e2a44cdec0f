/*
 * Holds the state of a feed of movie entries and loads them: requestMovies fetches pages of a
 * recommendation list, while requestMovieInfo expands one movie's episodes into one feed entry
 * each and inserts them around an episode that is already known. The movies list, position and
 * nowMovie are shared with the presenter, which is told of insertions by index and count through
 * onMovies and onMoviesAndPlay. updatePosition changes the current item, writes a history row and,
 * on the player page, refreshes the follow record. buyVideo and adUnlockVideo post unlock requests
 * and reduce the reply to a Boolean.
 */
package com.zenvorio.qingcheng.main.video;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.LLog;
import com.lrz.coroutine.flow.Function;
import com.lrz.coroutine.flow.Observable;
import com.lrz.coroutine.flow.Task;
import com.lrz.coroutine.flow.net.ReqError;
import com.lrz.coroutine.flow.net.ReqObservable;
import com.lrz.coroutine.flow.net.RequestBuilder;
import com.lrz.coroutine.flow.net.RequestException;
import com.lrz.multi.MultiData;
import com.zenvorio.common.ui.mvp.YLModel;
import com.zenvorio.data.conf.AppInfoConf;
import com.zenvorio.data.conf.UserInfoBean;
import com.zenvorio.data.database.AppDatabase;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.qingcheng.BaseEntity;
import com.zenvorio.qingcheng.event.UpdateEpisodeEvent;
import com.zenvorio.qingcheng.widget.PageStatus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoModel extends YLModel<VideoPresenter> implements MovieSupporter {
    /**
     * -1 means no target index was given; requestMovieInfo then plays the known episode at once
     * instead of scrolling to this index after the reply.
     */
    public int playPosition = -1;
    public int pageType=PlayPageType.TYPE_MAIN;
    public MovieItem nowMovie;
    public ArrayList<MovieItem> movies=new ArrayList<>();
    /**
     * Next page to fetch, starting at 1; only a successful requestMovies advances it, so after a
     * failure the same page is asked for again.
     */
    public int page=1;
    public int pSize=10;
    public boolean isLoading;
    /**
     * Becomes false once a page returns fewer than pSize items, or once requestMovieInfo has
     * loaded a movie's full episode list.
     */
    public boolean hasMore=true;
    public int position;
    /**
     * 0 means none; requestMovieInfo then shows the empty page without making any request.
     */
    public int movieId;
    public String startVideoId;
    /**
     * Episode known before the request; requestMovieInfo shows it first and then fills in its
     * sibling episodes around it.
     */
    public MovieItem movieItem;

    public ReqObservable<MovieList> requestMovies(){
        // Cleared again in both the success and the error handler.
        isLoading=true;
        return create(new RequestBuilder<MovieList>() {
            {
                url("https://api.example/app/shelf/recommendList");
                addParam("page", page + "");
                addParam("psize", pSize + "");
                addParam("firstBoot", MultiData.DATA.get(AppInfoConf.class).getIsFirstStart() ? "1":"2");
            }
        }).subscribe(list -> {
            isLoading=false;
            page++;
            // A full page means more may follow: with pSize 10, a reply of 10 items keeps hasMore
            // true and a reply of 7 sets it false. The items themselves are not added to movies
            // here.
            hasMore=list.getMovieLists().size()>=pSize;
        }).error((ReqError) e -> {
            isLoading=false;
            LLog.e("request","",e);
            presenter.onError(e);
        }).POST();
    }

    public void updatePosition(int pos){
        // Out-of-range positions are ignored without changing any state.
        if (pos >= movies.size() || pos < 0){
            return;
        }
        position=pos;
        MovieItem nowMovie= movies.get(pos);
        MovieItem preMovie=this.nowMovie;
        // Same item by identity: position is still updated, but no change callback, history write
        // or follow update happens.
        if(nowMovie==preMovie){
            return;
        }
        this.nowMovie=nowMovie;
        presenter.onVideoChange(nowMovie,preMovie,pos);
        //记录历史 有剧集时 实时记录
        if(nowMovie!=null){
            // Each switch to a new item writes a history row; updateFollow runs only for items on
            // the shelf and only on the player page.
            updateHistory(nowMovie);
            if(nowMovie.isInShelf()&&pageType==PlayPageType.TYPE_PLAYER){
                updateFollow(nowMovie);
            }
        }
    }

    private void updateFollow(MovieItem nowMovie) {
        // After the presenter's add-or-update succeeds, an UpdateEpisodeEvent carrying the movie,
        // true and 0 is posted; a failed call posts nothing.
        presenter.addOrUpdateMovie(nowMovie)
                .subscribe(bookshelfRsp ->
                        EventBus.getDefault().post(
                                new UpdateEpisodeEvent(nowMovie, true,
                                        0)));
    }

    private void updateHistory(MovieItem nowMovie) {
        // Runs on the IO dispatcher, so the database insert happens off the calling thread.
        create(new Task<Boolean>() {
            @Override
            public Boolean submit() {
                HistoryBean historyBean=new HistoryBean();
                historyBean.setImage(nowMovie.getImgUrl());
                historyBean.setMovieId(nowMovie.getMovieId());
                // Stored in seconds, not milliseconds.
                historyBean.setLastTime(System.currentTimeMillis()/1000);
                historyBean.setMovieName(nowMovie.getName());
                historyBean.setCurrent(nowMovie.getEpisodeId());
                AppDatabase.get().getHistoryDao().insert(historyBean);
                return true;
            }
        }).execute(Dispatcher.IO);
    }

    public void requestMovieInfo(){
        if(movieId==0){
            presenter.showDefaultView(PageStatus.EMPTY);
            return;
        }
        // The known episode is shown before the network reply. If no playPosition was given, it
        // becomes the only feed entry and playback starts at index 0; otherwise it is added later,
        // in the reply handler.
        if(this.movieItem!=null){
            presenter.onMovieInfo(this.movieItem);
            if(playPosition<0&&!this.movieItem.getList().isEmpty()){
                movies.add(this.movieItem);
                this.nowMovie=this.movieItem;
                presenter.onMoviesAndPlay(0,1);
            }
        }
        requestMovieInfo(movieId)
                .map(movieInfoResult -> {
                    MovieItem movieItem=movieInfoResult.getData();
                    // The presenter receives the info even when it is null.
                    presenter.onMovieInfo(movieInfoResult.getData());
                    if(movieItem==null){
                        return null;
                    }
                    movieItem.setMovieId(movieId);
                    ArrayList<MovieItem> results=new ArrayList<>();
                    // Splits the movie into one copy per episode, each copy holding a one-element
                    // list, so 3 episodes give 3 entries in episode order.
                    for(int i=0;i< movieItem.getList().size();i++){
                        VideoItem videoItem=movieItem.getList().get(i);
                        MovieItem item=movieItem.copy();
                        ArrayList<VideoItem> videoList=new ArrayList<>();
                        videoList.add(videoItem);
                        item.setList(videoList);
                        results.add(item);
                    }
                    return results;
                }).subscribe(list -> {
                    if(list!=null&&!list.isEmpty()){
                        int pos=-1;
                        // The known episode's totals are refreshed from the reply.
                        if(this.movieItem!=null&&!this.movieItem.getList().isEmpty()){
                            this.movieItem.setTotalCnt(list.get(0).getTotalCnt());
                            this.movieItem.setFullFlag(list.get(0).getFullFlag());
                            if(playPosition>=0){
                                movies.add(this.movieItem);
                                presenter.onMovies(0,1);
                            }
                            // Index of the known episode in the expanded list: movieId 1000 and
                            // episodeId 1005 give pos 4. Entries 0 to 3 then go before it and
                            // entries from 5 go after it, while entry 4 is skipped because the
                            // known episode already stands for it. Without a known episode, pos
                            // stays -1 and every entry is appended.
                            pos=this.movieItem.getEpisodeId()-this.movieItem.movieId-1;
                        }
                        // Values below -1 are raised to -1 so that the append step starts at index
                        // 0.
                        if(pos<-1){
                            pos=-1;
                        }
                        if(pos>0){
                            List<MovieItem> subList=list.subList(0,pos);
                            movies.addAll(0,subList);
                            presenter.onMovies(0,subList.size());
                        }
                        if(pos+1<list.size()){
                            List<MovieItem> subList=list.subList(pos+1,list.size());
                            movies.addAll(subList);
                            presenter.onMovies(pos+1,subList.size());
                        }
                        // A requested playPosition that lies inside the list takes precedence over
                        // the known episode's index.
                        if(playPosition>=0&&list.size()>playPosition){
                            presenter.scrollToPosition(playPosition);
                            hasMore=false;
                            return;
                        }
                        if(list.size()>0){
                            presenter.scrollToPosition(Math.max(pos,0));
                        }
                    }else if(playPosition>=0&&movieItem!=null&&!movieItem.getList().isEmpty()&&!movies.contains(movieItem)){
                        movies.add(movieItem);
                        presenter.onMoviesAndPlay(0,1);
                        nowMovie=movieItem;
                    }
                    // Episodes are loaded in a single request, so no further paging follows.
                    hasMore=false;
                }).error((ReqError) e -> {
                    presenter.onError(e);
                });
    }

    public Observable<Boolean> buyVideo(MovieItem item){
        return this.create(new RequestBuilder<PayResult>() {
            {
                url("https://api.example/app/user/asset/payMovie");
                addParam("movieId",item.getMovieId()+"");
                addParam("episodeId", item.getEpisodeId()+"");
            }
        }).subscribe(payResultResult -> {
            // The new balance is stored before the result is mapped, so unlock panels bound later
            // compare prices against it.
            if(payResultResult.getData()!=null){
                MultiData.DATA.get(UserInfoBean.class).setAmount(payResultResult.getData().getBalance());
            }
        }).map(payResultResult ->{
            // A reply without data counts as a failed purchase.
            if(payResultResult.getData()==null){
                return false;
            }
            return payResultResult.getData().isSuccess();
        }).POST();
    }

    public Observable<Boolean> adUnlockVideo(MovieItem item) {
        // Success means only that the reply carried non-null data.
        return create(new RequestBuilder<BaseEntity<String>>() {
            {
                url("https://api.example/app/user/asset/saveMovie");
                addParam("movieId",item.getMovieId()+"");
                addParam("episodeId", item.getEpisodeId()+"");
            }
        }).map((Function<BaseEntity<String>, Boolean>)stringBaseEntity ->
                stringBaseEntity.getData()!=null
        ).POST();
    }
}
