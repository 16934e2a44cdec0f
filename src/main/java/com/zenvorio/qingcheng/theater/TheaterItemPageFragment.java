/*
 * Shows one theater tab as a pull-to-refresh grid of mixed-width items and autoplays videos inside
 * type-1, full-row items. The presenter owns the data list and the current play position. This
 * fragment renders that list, forwards refresh, load-more and clicks to the presenter, and plays
 * the current item on an engine looked up under the LITTLE_PLAYER tag. When scrolling comes to
 * rest or a loop completes, the first fully visible type-1 item that has not yet played becomes
 * the next item to play. When the playing item is detached, the position is reset. Showing and
 * hiding the page resume or pause playback, a login reloads the list, and saving state caches the
 * list under the channel id.
 */
package com.zenvorio.qingcheng.theater;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.handler.CoroutineLRZContext;
import com.lrz.multi.MultiData;
import com.zenvorio.common.Util;
import com.zenvorio.common.memory.LruData;
import com.zenvorio.common.ui.mvp.YLBaseFragment;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.common.ui.recycle.OnPreLoadListener;
import com.zenvorio.common.ui.recycle.ViewAttachedToWindowListener;
import com.zenvorio.common.ui.recycle.YLRecycleAdapter;
import com.zenvorio.common.ui.recycle.inter.OnTimeClickListener;
import com.zenvorio.common.ui.view.LoadingView;
import com.zenvorio.common.ui.view.jelly.OnRefreshListener;
import com.zenvorio.common.ui.view.jelly.RefreshLayout;
import com.zenvorio.common.utils.DES;
import com.zenvorio.data.conf.VideoPlayConf;
import com.zenvorio.player.ylplayer.PlayerState;
import com.zenvorio.player.ylplayer.TaskInfo;
import com.zenvorio.player.ylplayer.callback.OnSimplePlayerCallBack;
import com.zenvorio.player.ylplayer.engine.IYLPlayer;
import com.zenvorio.player.ylplayer.engine.YLPlayerFactory;
import com.zenvorio.player.ylplayer.ui.TheaterPlayerUI;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.event.FollowChangedEvent;
import com.zenvorio.qingcheng.event.LoginEvent;
import com.zenvorio.qingcheng.theater.bean.TheaterBaseItemBean;
import com.zenvorio.qingcheng.theater.bean.TheaterTabInfoBean;
import com.zenvorio.qingcheng.theater.holder.TheaterItem1NHolder;
import com.zenvorio.qingcheng.theater.holder.TheaterItem2NHolder;
import com.zenvorio.qingcheng.theater.holder.TheaterItem3NHolder;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TheaterItemPageFragment extends YLBaseFragment<TheaterItemPagePresenter> {

    public RefreshLayout mRefreshLayout;
    public RecyclerView recyclerView;
    public YLRecycleAdapter<TheaterBaseItemBean> mAdapter;
    /**
     * Looked up by tag in initView and created only if the lookup fails; released in
     * onDestroyView.
     */
    public IYLPlayer playerEngine;
    public LoadingView mLoadingView;
    public DefaultPageView mViewError;
    public GridLayoutManager layoutManager;
    /**
     * Records when a pull-to-refresh began; hideRefresh measures the minimum display time from
     * this value.
     */
    private long mRefreshStartTime;

    /**
     * The tab bean goes into the arguments bundle under the key tab_bean, which is the key any
     * reader must use.
     */
    public static TheaterItemPageFragment newInstance(TheaterTabInfoBean tabBean) {
        TheaterItemPageFragment fragment = new TheaterItemPageFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("tab_bean", tabBean);
        fragment.setArguments(bundle);

        return fragment;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_theater_item_page, null);
    }

    @Override
    public void initView(View viewRoot) {
        mRefreshLayout = viewRoot.findViewById(R.id.theater_refreshLayout);
        recyclerView = viewRoot.findViewById(R.id.theater_item_recyclerview);
        mLoadingView = viewRoot.findViewById(R.id.view_loading);
        mViewError = viewRoot.findViewById(R.id.view_error);
        mViewError.setOnRefreshClick(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                presenter.getFirstPageData(false);
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The start time is stamped before the request so that hideRefresh can hold the
                // header open for at least one second.
                mRefreshStartTime = System.currentTimeMillis();
                presenter.getFirstPageData(false);
                // Load-more is re-enabled because an earlier setHasMoreData(false) may have turned
                // it off.
                mRefreshLayout.setLoadMoreEnable(true);
            }

            @Override
            public void onLoadMore() {
                presenter.getMoreData();
            }
        });

        // The grid has 6 spans so that rows can hold one, two or three items.
        layoutManager = new GridLayoutManager(getContext(), 6);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                List<TheaterBaseItemBean> list = presenter.getDataList();
                if (position >= 0 && position < list.size()) {
                    // Type 2 takes 3 of the 6 spans (two per row), type 3 takes 2 spans (three per
                    // row), and every other type takes the full row. Positions outside the list
                    // return 0.
                    if (list.get(position).getType() == 2) {
                        return 3;
                    } else if (list.get(position).getType() == 3) {
                        return 2;
                    } else {
                        return 6;
                    }
                } else {
                    return 0;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        mAdapter = new YLRecycleAdapter<TheaterBaseItemBean>()
                .itemCreator((context, group, viewType) -> {
                    // View types come straight from bean.getType(). Types 1 to 3 map to their own
                    // holders, and any other type falls back to the type-1 holder, which matches
                    // the full-row span above.
                    if (viewType == 1) {
                        return new TheaterItem1NHolder(context, group);
                    } else if (viewType == 2) {
                        return new TheaterItem2NHolder(context, group);
                    } else if (viewType == 3) {
                        return new TheaterItem3NHolder(context, group);
                    } else {
                        return new TheaterItem1NHolder(context, group);
                    }
                })
                .clickListener((view, position, bean) -> {
                    presenter.onItemClick(view, position, bean);
                })
                .itemType((bean, position) -> bean.getType())
                .viewAttachListener(new ViewAttachedToWindowListener<TheaterBaseItemBean>() {
                    @Override
                    public void onViewAttachedToWindow(BaseViewHolder<TheaterBaseItemBean> holder) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(BaseViewHolder<TheaterBaseItemBean> holder) {
                        // When the view showing the video the engine currently holds leaves the
                        // window, the presenter position is set to -1.
                        if (holder.getData() != null && holder.getData().getVideoId().equals(playerEngine.getCurrentVideoID())) {
                            presenter.updatePosition(-1);
                        }
                    }
                })
                .preLoadListener(new OnPreLoadListener() {
                    @Override
                    public boolean hasMore() {
                        // With hasMore returning false, the adapter's own preload stays idle, and
                        // paging is driven only by the refresh layout's onLoadMore.
                        return false;
                    }

                    @Override
                    public void onLoadMore() {
                    }
                })
                .setDataList(presenter.getDataList());
        recyclerView.setAdapter(mAdapter);

        playerEngine = YLPlayerFactory.findSingleEngineByTag("LITTLE_PLAYER");
        if (playerEngine == null) {
            // videoLoop(true) makes clips repeat, and each repeat is what triggers onLoopComplete
            // below.
            playerEngine = YLPlayerFactory.makeSingleEngine(YLPlayerFactory.createEngine(Util.getApp()), "LITTLE_PLAYER").videoLoop(true);
        }
        // Mute follows the saved VideoPlayConf setting.
        playerEngine.setMute(MultiData.DATA.get(VideoPlayConf.class).isMute());
        playerEngine.setRadius(6);
        playerEngine.setPage("channel");
        playerEngine.withController(new TheaterPlayerUI());
        playerEngine.setPlayerCallBack(new OnSimplePlayerCallBack() {
            @Override
            public void onComplete(String videoPager, String videoId, String source) {
                TheaterBaseItemBean bean = presenter.getCurrentItem();
                if(bean != null){
                    // Marking hasPlay removes the item from the next findNextVideo scan.
                    bean.hasPlay = true;
                }
            }

            @Override
            public void onLoopComplete(String videoPager, String videoId, String source, int loopCount) {
                super.onLoopComplete(videoPager, videoId, source, loopCount);
                TheaterBaseItemBean bean = presenter.getCurrentItem();
                if(bean != null){
                    bean.hasPlay = true;
                }

                // After a loop completes, playback moves on to the next unplayed, fully visible
                // type-1 item.
                findNextVideo();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The check runs only once the list comes to rest, not on every scroll frame.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    findNextVideo();
                }
            }
        });
    }

    private void findNextVideo(){
        // Only items that are completely visible qualify; partly visible items are skipped.
        int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        for (int i=firstPosition;i<=lastPosition;i++){
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            if(holder instanceof TheaterItem1NHolder){
                TheaterBaseItemBean bean = ((TheaterItem1NHolder) holder).getData();

                // The first unplayed type-1 item wins. If every visible one has already played,
                // the presenter position is left unchanged.
                if(!bean.hasPlay){
                    presenter.updatePosition(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onShow(boolean show) {
        if (playerEngine != null) {
            if (show) {
                // Mute is read again from the config each time the page is shown, so a change made
                // elsewhere applies on return.
                playerEngine.setMute(MultiData.DATA.get(VideoPlayConf.class).isMute());
                if(presenter.getCurrentItem() == null){
                    return;
                }
                playVideo(presenter.getCurrentItem(), null, presenter.getCurrent());
            } else {
                if(presenter.getCurrentItem() == null){
                    return;
                }
                // Hiding the page pauses the current item's video instead of stopping it.
                playerEngine.checkPause(presenter.getCurrentItem().getVideoId());
            }
        }
    }

    public void playVideo(TheaterBaseItemBean item, TheaterBaseItemBean old, int position) {
        if (playerEngine == null) {
            return;
        }

        // Nothing plays while the fragment is hidden; onShow calls back in once the page is
        // visible.
        if (!isShow()) {
            return;
        }

        if (old != null) {
            // The previous item's video is stopped before the new one starts.
            playerEngine.checkStop(old.getVideoId());
        }

        if (item != null) {
            String url = item.getUrl();
            if(TextUtils.isEmpty(url)){
                return;
            }
            // URLs that do not start with http are decrypted with DES before use.
            if (!url.startsWith("http")) {
                url = DES.decryption(url, "jdg%9%Nb");
            }

            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            TaskInfo info = new TaskInfo.Builder()
                    .videoID(item.getVideoId())
                    .cacheEnable(false)
                    .coverID(R.id.fl_cover)
                    .url(url).build();
            // The holder is null when the row has not been laid out yet. The retry is posted to
            // the view's queue and replays only if the presenter still points at this position, so
            // a newer selection is not overridden.
            if (holder == null) {
                recyclerView.post(() -> {
                    if (position == presenter.getCurrent()) {
                        playVideo(item, old, position);
                    }
                });
                return;
            }


            // Only type-1 holders host the player. The fl_cover id is passed to the engine in
            // TaskInfo.
            if (holder instanceof TheaterItem1NHolder) {
                playerEngine.play(info, (ViewGroup) holder.itemView);
            }
        }
    }

    /**
     * The null check covers calls that arrive before initView has run.
     */
    public void setHasMoreData(boolean hasMore) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setLoadMoreEnable(hasMore);
        }
    }

    public void notifyItemChange(int position, Object payload) {
        if (mAdapter != null) {
            mAdapter.notifyItemChange(position, payload);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
            // Volume-up while muted and playing unmutes the video and consumes the key. In every
            // other case the key falls through to normal handling.
            if (playerEngine != null && playerEngine.getMute() && (playerEngine.getPlayerState() == PlayerState.START || playerEngine.getPlayerState() == PlayerState.RESUME)) {
                playerEngine.setMute(false);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChanged(FollowChangedEvent event) {
        // 当前页面通知过，刷新不在通知
        if (event.pageHash == this.hashCode()) {
            return;
        }
        // Events posted by another page are handed to the presenter to update the follow state.
        presenter.onFollowChanged(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLoginEvent(LoginEvent event) {
        // The cached list for this channel is dropped so the reload after login does not start
        // from LruData.
        LruData.remove(presenter.getChannelId());
        presenter.getFirstPageData(false);
        mRefreshLayout.setLoadMoreEnable(true);
    }

    @Override
    public boolean useEvent() {
        return true;
    }

    public void hideRefresh() {
        if (mRefreshLayout == null) {
            return;
        }
        long currTime = System.currentTimeMillis();

        // The refresh header stays open for at least 1000 ms. For example, if the load ends 300 ms
        // after the pull, this method reschedules itself 700 ms later and then closes the header.
        if (currTime - mRefreshStartTime > 1000) {
            mRefreshLayout.close();
        } else {
            CoroutineLRZContext.ExecuteDelay(Dispatcher.MAIN,
                    this::hideRefresh,
                    1000 - (currTime - mRefreshStartTime));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The list is cached in LruData by channel id rather than in the bundle; only the page
        // number goes into outState.
        LruData.put(presenter.getChannelId(), presenter.getDataList());
        outState.putInt("curPage", presenter.getCurPage());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(playerEngine != null){
            // The next initView looks the engine up by tag again and creates one if none is found.
            playerEngine.release();
        }
    }
}
