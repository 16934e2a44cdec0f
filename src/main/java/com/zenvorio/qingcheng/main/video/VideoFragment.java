/*
 * Runs a vertically paged feed of MovieItem videos, one item per screen, and drives a single
 * player engine across it. The presenter owns the movie list, the current index and all loading;
 * the fragment forwards refresh, load-more, clicks and settled scroll positions to it. playVideo
 * mounts the engine inside the target item's view. Player callbacks and EventBus events keep
 * several instances of this page in step: each instance tags what it posts with its own hashCode
 * and ignores events carrying that hash. In player mode the page auto-advances when a video loops
 * and offers an episode picker from a bottom bar.
 */
package com.zenvorio.qingcheng.main.video;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.lrz.coroutine.LLog;
import com.lrz.multi.MultiData;
import com.zenvorio.ad.AdInit;
import com.zenvorio.ad.base.AdManager;
import com.zenvorio.common.ToastUtil;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.mvp.YLBaseFragment;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.common.ui.recycle.OnPreLoadListener;
import com.zenvorio.common.ui.recycle.ViewAttachedToWindowListener;
import com.zenvorio.common.ui.recycle.YLRecycleAdapter;
import com.zenvorio.common.ui.recycle.inter.OnTimeClickListener;
import com.zenvorio.common.ui.view.jelly.OnRefreshListener;
import com.zenvorio.common.ui.view.jelly.RefreshLayout;
import com.zenvorio.common.utils.DES;
import com.zenvorio.data.conf.UserSettingConf;
import com.zenvorio.player.ylplayer.PlayerState;
import com.zenvorio.player.ylplayer.TaskInfo;
import com.zenvorio.player.ylplayer.callback.OnSimplePlayerCallBack;
import com.zenvorio.player.ylplayer.engine.IYLPlayer;
import com.zenvorio.player.ylplayer.engine.YLPlayerFactory;
import com.zenvorio.player.ylplayer.ui.UGCPlayerUI;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.bi.BiManager;
import com.zenvorio.qingcheng.event.FollowChangedEvent;
import com.zenvorio.qingcheng.event.LoginEvent;
import com.zenvorio.qingcheng.event.VideoChangeEvent;
import com.zenvorio.qingcheng.pay.RechargeSuccessEvent;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoFragment extends YLBaseFragment<VideoPresenter> {

    public FrameLayout adContainer;
    public View loadingView;
    public RefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayoutManager manager;
    public DefaultPageView defaultPageView;
    public YLRecycleAdapter<MovieItem> adapter;
    /**
     * Comes from one of three sources: an engine already bound to the presenter's start video ID,
     * the single engine shared under the "LITTLE_PLAYER" tag, or a new engine. It is released and
     * set to null in onDestroyView.
     */
    public IYLPlayer playerEngine;
    /**
     * Becomes true in initView only when the presenter supplies a non-empty start video ID.
     */
    public boolean isMultiPage = false;
    private View outTab;
    public TextView textMovieInfo;
    public View viewRoot;

    @Override
    public boolean useEvent() {
        return true;
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateContentView(LayoutInflater inflater) {
        // The view is inflated without a parent, which is what the lint suppression covers; layout
        // attributes on the XML root are therefore not applied at this point.
        return inflater.inflate(R.layout.fragment_video, null);
    }

    @Override
    public void initView(View container) {
        viewRoot = container;
        ViewGroup playContainer = container.findViewById(R.id.player_container);
        loadingView = container.findViewById(R.id.loading_view);
        // An empty listener makes the loading view consume taps, so touches do not reach the list
        // beneath it while it is shown.
        loadingView.setOnClickListener(v -> {
        });
        refreshLayout = container.findViewById(R.id.view_refresh);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.onRefresh();

            }

            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });
        if (getActivity() != null) {
            outTab = getActivity().findViewById(R.id.main_indicator);
        }
        // The tab fades with the refresh layout's scroll. For example, with distance = 180px,
        // scrollY = -90 gives transY = 90 and alpha 0.5. scrollY = 0 or more clamps to 180 and
        // alpha 1, and pulling down by 180px or more gives alpha 0.
        int distance = Util.Size.dp2px(60);
        refreshLayout.addOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (outTab != null) {
                int transY = scrollY + distance;
                transY = transY < 0 ? 0 : transY;
                transY = transY > distance ? distance : transY;
                outTab.setAlpha(transY * 1.f / (distance));

            }
        });
        adContainer = container.findViewById(R.id.ad_container);
        recyclerView = container.findViewById(R.id.recycler_view);
        defaultPageView = container.findViewById(R.id.view_default);
        textMovieInfo = container.findViewById(R.id.text_movie_info);
        defaultPageView.setOnRefreshClick(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                presenter.onRefresh();
            }
        });
        // Engine lookup order: first an engine tied to the start video ID, then the shared tagged
        // engine, and only then a new one.
        if (!TextUtils.isEmpty(presenter.getStartVideoId())) {
            playerEngine = YLPlayerFactory.findEngineByID(presenter.getStartVideoId());
            isMultiPage = true;
        }
        if (playerEngine == null) {
            playerEngine = YLPlayerFactory.findSingleEngineByTag("LITTLE_PLAYER");
            if (playerEngine == null) {
                playerEngine = YLPlayerFactory.createEngine(Util.getApp());
                // Registering the new engine under the tag lets the lookup on the line above reuse
                // it the next time this view is built.
                playerEngine = YLPlayerFactory.makeSingleEngine((com.zenvorio.player.ylplayer.engine.IYLPlayerEngine) playerEngine, "LITTLE_PLAYER");
                playerEngine.videoLoop(true);
            }
        }
        playerEngine.changeContainer(playContainer);
        playerEngine.withController(new UGCPlayerUI());
        // Looping is set again here so that a reused engine, not only a newly created one, also
        // loops.
        playerEngine.videoLoop(true);
        playerEngine.setPage(presenter.getPageType() == PlayPageType.TYPE_MAIN ? "main" : "video");
        playerEngine.setPlayerCallBack(new OnSimplePlayerCallBack() {
            @Override
            public void onStart(String pager, String videoID, String taskID) {
                MovieItem movie = presenter.getCurrentData();
                if (movie != null) {
                    // Other instances of this fragment receive this event and sync their current
                    // episode; this instance drops it in onVideoChange because the hash matches.
                    EventBus.getDefault().post(new VideoChangeEvent(movie, VideoFragment.this.hashCode()));
                }
            }

            @Override
            public void onLoopComplete(String pager, String videoID, String taskID, int currentLoop) {
                MovieItem movie = presenter.getCurrentData();
                // The flag argument is true when the episode id minus the movie id equals
                // totalCnt.
                if (movie != null)
                    BiManager.readComplete(movie.getMovieId(), movie.getName(), movie.getEpisodeId(), (movie.getEpisodeId() - movie.getMovieId()) == movie.totalCnt, presenter.getPageType(), currentLoop);
                // Auto-advance happens only on the player page and only when a next item exists.
                // The current video is stopped first, then the list scrolls, and the scroll
                // listener below reports the new position once the list settles.
                if (presenter.getMovies().size() > (presenter.getCurrent() + 1) && presenter.getPageType() == PlayPageType.TYPE_PLAYER) {
                    if (presenter.getCurrentData() != null) {
                        playerEngine.checkStop(presenter.getCurrentData().getVideoId());
                    }
                    recyclerView.smoothScrollToPosition(presenter.getCurrent() + 1);
                }
            }
        });
        // A cache size of 1, a fixed size, no item animator and PagerSnapHelper together make the
        // list behave as a one-item-per-screen pager.
        recyclerView.setItemViewCacheSize(1);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        manager = new LinearLayoutManager(container.getContext()) {
            @Override
            public void calculateExtraLayoutSpace(@NonNull RecyclerView.State state, @NonNull int[] extraLayoutSpace) {
                super.calculateExtraLayoutSpace(state, extraLayoutSpace);
                // Index 1 is the end side of the layout. Reserving half a screen height there
                // makes the next page lay out before it is scrolled into view.
                extraLayoutSpace[1] = Util.Size.getScreenHeight() / 2;
            }
        };
        manager.setInitialPrefetchItemCount(2);
        recyclerView.setLayoutManager(manager);
        // The page type chooses the holder: VideoDetailHolder on the player page, VideoViewHolder
        // everywhere else.
        adapter = new YLRecycleAdapter<MovieItem>()
                .itemCreator((context, parent, viewType) -> presenter.getPageType() == PlayPageType.TYPE_PLAYER ? new VideoDetailHolder(container.getContext(), recyclerView) : new VideoViewHolder(container.getContext(), recyclerView))
                .clickListener((view1, position, item) -> {

                    presenter.itemClick(view1, position, item);

                }).viewAttachListener(new ViewAttachedToWindowListener<MovieItem>() {
                    @Override
                    public void onViewAttachedToWindow(BaseViewHolder<MovieItem> holder) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(BaseViewHolder<MovieItem> holder) {

                        // When a row leaves the window, its video ID is passed to checkStop so
                        // playback tied to that row can end.
                        if (holder.getData() != null && playerEngine != null) {
                            playerEngine.checkStop(holder.getData().getVideoId());
                        }
                    }
                }).preLoadNumber(3)
                .preLoadListener(new OnPreLoadListener() {
                    @Override
                    public void onLoadMore() {
                        presenter.loadMore();

                    }

                    @Override
                    public boolean hasMore() {
                        return presenter.hasMore();
                    }
                })
                .setDataList(presenter.getMovies());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Positions are reported only once scrolling stops.
                // findFirstCompletelyVisibleItemPosition returns -1 while no page is fully shown,
                // and that value is skipped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int itemIndex = manager.findFirstCompletelyVisibleItemPosition();
                    if (itemIndex >= 0)
                        presenter.updatePosition(itemIndex);
                }
            }
        });
        // On the player page the bottom bar is shown, and both the refresh layout and the player
        // container get a 56dp bottom margin so they end above the bar.
        if (presenter.getPageType() == PlayPageType.TYPE_PLAYER) {
            View bottomView = container.findViewById(R.id.rl_movie_bottom);
            bottomView.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) refreshLayout.getLayoutParams();
            params1.bottomMargin = Util.Size.dp2px(56);
            refreshLayout.setLayoutParams(params1);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playContainer.getLayoutParams();
            params.bottomMargin = Util.Size.dp2px(56);
            playContainer.setLayoutParams(params);
            bottomView.setOnClickListener(new OnTimeClickListener() {
                @Override
                public void onTimeClick(View v) {
                    // The picker opens only when a fully visible row exists, the row has at least
                    // one episode, and totalCnt does not exceed the number of loaded items.
                    if (presenter.getMovies().isEmpty()) {
                        return;
                    }
                    int itemIndex = manager.findFirstCompletelyVisibleItemPosition();
                    if (itemIndex >= 0 && itemIndex < presenter.getMovies().size()) {
                        MovieItem currentMovie = presenter.getMovies().get(itemIndex);
                        if (currentMovie.getList().isEmpty()) {
                            return;
                        }

                        if (currentMovie.getTotalCnt() > presenter.getMovies().size()) {
                            return;
                        }
                        SelectVideoDialog.show(getChildFragmentManager(), presenter.getMovies(), currentMovie.getEpisodeId())
                                .setOnDismissListener(integer -> {
                                    // The dialog returns a 1-based episode number, so episode 3
                                    // maps to position 2. Null or values below 1 are ignored.
                                    if (integer != null && (integer - 1) >= 0) {
                                        recyclerView.scrollToPosition(integer - 1);
                                        presenter.updatePosition(integer - 1);
                                    }
                                });
                    }
                }
            });

        }

    }

    @Override
    public void onShow(final boolean show) {
        super.onShow(show);
        // When shown, the current item is replayed. With no current item, the first fully visible
        // row is reported as the position instead. If no row is fully visible, an engine whose
        // state lies between PREPARING and COMPLETE is stopped. When hidden, the engine is only
        // paused.
        if (show) {
            if (playerEngine != null && presenter.getCurrentData() != null) {
                playVideo(presenter.getCurrentData(), null, presenter.getCurrent());
            } else {
                if (presenter.getCurrent() >= 0 && presenter.getCurrentData() != null) {
                    playVideo(presenter.getCurrentData(), null, presenter.getCurrent());
                } else {
                    int itemIndex = manager.findFirstCompletelyVisibleItemPosition();
                    if (itemIndex >= 0) {
                        presenter.updatePosition(itemIndex);
                    } else if (playerEngine.getPlayerState().value >= PlayerState.PREPARING.value && playerEngine.getPlayerState().value < PlayerState.COMPLETE.value) {
                        playerEngine.stop();
                    }
                }
            }
        } else {
            if (playerEngine != null) {
                playerEngine.pause();
            }
        }
    }

    /**
     * Does nothing unless an engine exists and the fragment is shown. oldVideo, when given, is
     * stopped before the new task starts.
     */
    public void playVideo(final MovieItem movie, final MovieItem oldVideo, int index) {
        if (playerEngine != null && isShow()) {
            if (oldVideo != null) {
                playerEngine.checkStop(oldVideo.getVideoId());
            }
            if (movie != null) {
                String url = movie.getUrl();
                // An empty url shows a toast and aborts without touching the engine.
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.show("资源不存在，播放失败");
                    return;
                }
                // non-http urls are delivered DES-encrypted
                if (!url.startsWith("http")) {
                    url = DES.decryption(movie.getUrl(), "jdg%9%Nb");
                }
                // Caching is disabled for these tasks; coverID passes the id of the cover image
                // view inside the item layout.
                TaskInfo taskInfo = new TaskInfo.Builder()
                        .videoID(movie.getVideoId())
                        .cacheEnable(false)
                        .coverID(R.id.image_cover)
                        .url(url)
                        .build();
                // The holder is null when the target row is not laid out yet. The retry is posted
                // to run after the next layout pass and goes ahead only while index is still the
                // presenter's current index. If a different row is first visible, that row is
                // reported through updatePosition instead. Otherwise playVideo is called again,
                // which keeps posting until the holder appears.
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(index);
                if (holder == null) {
                    recyclerView.post(() -> {
                        int itemIndex = manager.findFirstVisibleItemPosition();
                        if (index ==
                                presenter.getCurrent()) {
                            if (itemIndex >= 0 && itemIndex != index) {
                                LLog.e("VIDEO_PLAY", "当前位置和要播放位置不符,尝试播放正确的位置");
                                presenter.updatePosition(itemIndex);
                            } else {
                                playVideo(movie, oldVideo, index);
                            }
                        }
                    });
                } else {
                    playerEngine.play(taskInfo, (ViewGroup) holder.itemView);
                    // The fee flag comes from the first episode in the movie's list and defaults
                    // to 0 when the list is null or empty.
                    int isFee = (movie.getList() != null && movie.getList().size() > 0) ? movie.getList().get(0).getIsFee() : 0;
                    BiManager.read(movie.getMovieId(), movie.getName(), movie.getEpisodeId(), (movie.getEpisodeId() - movie.getMovieId()) == movie.totalCnt, presenter.getPageType(), isFee);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (playerEngine != null) {
            playerEngine.release();
        }
        // Clearing the field lets later callbacks and onShow see that there is no engine.
        playerEngine = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoChange(VideoChangeEvent videoChangeEvent) {
        // Events with no episodes are dropped, because the update below reads the first element of
        // the event's list.
        if (videoChangeEvent.item.getList().isEmpty()) {
            return;
        }

        // This instance posted the event itself.
        if (videoChangeEvent.pageHash == hashCode()) {
            return;
        }
        if (presenter.getCurrentData() != null) {
            if (presenter.getCurrentData().getMovieId() == videoChangeEvent.item.getMovieId()) {
                // When the event is for the same movie but a different episode, the current item's
                // episode list is replaced with the event's first episode and the current row is
                // rebound.
                if (presenter.getCurrentData().getEpisodeId() != videoChangeEvent.item.getEpisodeId()) {
                    presenter.getCurrentData().getList().clear();
                    presenter.getCurrentData().getList().add(videoChangeEvent.item.getList().get(0));
                    if (presenter.getCurrent() >= 0) {
                        adapter.notifyItemChange(presenter.getCurrent());
                    }
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLogin(LoginEvent event) {
        // A login reloads the whole feed through the presenter.
        presenter.onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRechargeSuccess(RechargeSuccessEvent rechargeSuccessEvent) {
        presenter.onRechargeSuccess(rechargeSuccessEvent);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChanged(FollowChangedEvent event) {
        // Follow changes that this instance posted are skipped; the presenter handles all others.
        if (event.pageHash == hashCode()) {
            return;
        }
        presenter.onFollowChanged(event);
    }

    /**
     * Kept in a field so the action listener can dismiss the snackbar that is being shown.
     */
    public Snackbar snackbar;

    public void showPaySnack() {
        snackbar = Snackbar.make(viewRoot, "解锁成功，是否开启自动解锁？", Snackbar.LENGTH_LONG)
                .setAction("开启", new OnTimeClickListener() {
                    @Override
                    public void onTimeClick(View v) {
                        // Accepting the action turns on the stored unlock switch in
                        // UserSettingConf.
                        MultiData.DATA.get(UserSettingConf.class).setUnlockSwitch(true);
                        ToastUtil.show("已开启自动解锁");
                        if (snackbar != null && snackbar.isShown()) {
                            snackbar.dismiss();
                        }
                    }
                })
                .setActionTextColor(Color.WHITE);
        View layout = snackbar.getView();
        // Restyling depends on SnackbarContentLayout's child order, with the message at index 0
        // and the action button at index 1. It is applied only when that second child exists and
        // is a TextView.
        SnackbarContentLayout contentLayout = (SnackbarContentLayout) ((ViewGroup) layout).getChildAt(0);
        if (contentLayout.getChildCount() > 1 && contentLayout.getChildAt(1) instanceof TextView) {
            ((TextView) contentLayout.getChildAt(0)).setTextSize(15);
            TextView button = (TextView) contentLayout.getChildAt(1);
            button.setBackgroundResource(R.drawable.shape_ff865c_18dp);
            button.setPadding(0, 0, 0, 0);
            button.getLayoutParams().width = Util.Size.dp2px(90);
            button.getLayoutParams().height = Util.Size.dp2px(36);
            button.setTextSize(15);
        }
        snackbar.getView().setBackgroundResource(R.color.color_222222);
        snackbar.getView().setPadding(Util.Size.dp2px(10), Util.Size.dp2px(20), Util.Size.dp2px(10), Util.Size.dp2px(30));
        snackbar.show();
    }


    private AdManager adManager;

    /**
     * Created on first use as a reward ad manager bound to this fragment, and reused on later
     * calls.
     */
    public AdManager getAdManager() {
        if (adManager == null) {
            adManager = AdManager.with(this, AdInit.REWARD);
        }
        return adManager;
    }
}
