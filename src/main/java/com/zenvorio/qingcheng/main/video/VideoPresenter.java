/*
 * Drives a vertically paged video feed: it fills the model's movie list from requests, tells the
 * fragment's adapter which rows changed, and chooses the row that plays. Playback always passes
 * through updatePosition, which first asks checkFree whether the episode may play; if not, it may
 * start a purchase and scrolls back. The coin, recharge and ad unlock paths all end in
 * onVideoUnlocked, which writes the episode's fee and redraws the unlock views. Follow toggles
 * change items at once and roll back on error, and follow or recharge events from elsewhere keep
 * rows in sync. Two delayed jobs, preload and loading indicator, live in fields and are cancelled
 * in onDestroy.
 */
package com.zenvorio.qingcheng.main.video;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.LLog;
import com.lrz.coroutine.flow.net.RequestException;
import com.lrz.coroutine.handler.CoroutineLRZContext;
import com.lrz.coroutine.handler.Job;
import com.lrz.multi.MultiData;
import com.zenvorio.ad.base.AdRequest;
import com.zenvorio.common.ToastUtil;
import com.zenvorio.common.Util;
import com.zenvorio.common.memory.MemoryData;
import com.zenvorio.common.ui.mvp.YLPresenter;
import com.zenvorio.common.utils.DES;
import com.zenvorio.data.conf.AppAdsCfgBean;
import com.zenvorio.data.conf.AppCoinCfgBean;
import com.zenvorio.data.conf.AppVipCfgBean;
import com.zenvorio.data.conf.UserInfoBean;
import com.zenvorio.data.conf.UserSettingConf;
import com.zenvorio.player.ylplayer.PlayerState;
import com.zenvorio.player.ylplayer.TaskInfo;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.conf.VideoConf;
import com.zenvorio.qingcheng.event.FollowChangedEvent;
import com.zenvorio.qingcheng.main.FollowMovieSupporter;
import com.zenvorio.qingcheng.pay.RechargeSuccessEvent;
import com.zenvorio.qingcheng.user.recharge.RechargeActivity;
import com.zenvorio.qingcheng.widget.PageStatus;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class VideoPresenter
        extends YLPresenter<VideoFragment, VideoModel>
        implements FollowMovieSupporter {

    /**
     * Pending preload task from onVideoChange; it is cancelled and replaced on every change, so
     * only the latest position preloads its next item.
     */
    public Job job;
    /**
     * Task that shows the loading view 500 ms into a purchase; an answer that arrives first
     * cancels it, so fast purchases never show the indicator.
     */
    public Job loadingJob;

    @Override
    public void initIntentData(Bundle bundle, Bundle savedInstanceState) {
        if (bundle != null) {
            model.pageType = bundle.getInt("page_type", PlayPageType.TYPE_MAIN);
            model.movieItem = (MovieItem) bundle.getSerializable("movie");
            model.movieId = bundle.getInt("movie_id");
            if (model.movieItem != null) {
                model.startVideoId = model.movieItem.getVideoId();
                model.movieId = model.movieItem.getMovieId();
            }
            model.playPosition = bundle.getInt("position", -1);
        }
    }


    @Override
    public void initData() {
        if (model.pageType == PlayPageType.TYPE_PLAYER) {
            ui.refreshLayout.setRefreshEnable(false);
            ui.refreshLayout.setLoadMoreEnable(false);
            model.requestMovieInfo();
        } else {
            model.requestMovies().subscribe(movies -> doUI(() -> {
                // The start index is taken before addAll so the insert range begins at the first
                // new row, e.g. 10 existing and 5 new rows insert 5 rows at index 10.
                final int start = model.movies.size();
                final int count = movies.getMovieLists().size();
                model.movies.addAll(movies.getMovieLists());
                onMoviesAndPlay(start, count);
                ui.refreshLayout.setLoadMoreEnable(hasMore());
            }));
        }
    }


    /**
     * Shows the error page only when nothing was loaded before, so a failed load-more keeps the
     * current list on screen.
     */
    public void onError(RequestException requestException) {
        doUI(() -> {
            ui.refreshLayout.close();
            ToastUtil.show("网络异常，请检查网络");
            if (model.movies.isEmpty()) {
                ui.defaultPageView.show(PageStatus.ERROR);
            }
        });
    }

    /**
     * An empty list shows the empty page; new rows hide the default page and are inserted as one
     * range, so a zero-count reply leaves the adapter untouched.
     */
    public void onMovies(int startIndex, int count) {
        doUI(() -> {
            if (model.movies.size() <= 0) {
                showDefaultView(PageStatus.EMPTY);
            }
            if (count > 0) {
                ui.defaultPageView.hide();
                ui.adapter.notifyItemRangeInsert(startIndex, count);
            }
        });
    }

    public void onMoviesAndPlay(int startIndex, int count) {
        onMovies(startIndex, count);
        doUI(() -> {
            // Autoplay only follows the first batch, where the start is 0 and the count equals the
            // list size (0 and 8 for an 8-item list). Posting to the recycler view lets the
            // inserted rows lay out before playback is chosen.
            if (startIndex == 0 && count == model.movies.size()) {
                ui.recyclerView.post(() -> updatePosition(0));
            }
        });
    }

    public void showDefaultView(int status) {
        doUI(() -> ui.defaultPageView.show(status));
    }

    /**
     * Routes a tap by view id; any id not listed falls into the default branch, which toggles
     * playback of the tapped row.
     */
    public void itemClick(View view, final int position, final MovieItem data) {
        switch (view.getId()) {
            default:
                if (ui.playerEngine != null) {
                    // Paused or prepared resumes, started or resumed pauses, and any other state
                    // reselects the row through updatePosition, first with -1 and then with the
                    // row.
                    if (ui.playerEngine.getPlayerState() != PlayerState.PAUSE
                            && ui.playerEngine.getPlayerState() != PlayerState.PREPARED) {
                        if (ui.playerEngine.getPlayerState() == PlayerState.START
                                || ui.playerEngine.getPlayerState() == PlayerState.RESUME) {
                            ui.playerEngine.pause();
                        } else {
                            updatePosition(-1);
                            updatePosition(position);
                        }
                    } else {
                        ui.playerEngine.resume();
                    }
                }
                break;
            case R.id.ll_unlock_money:
                if (!Util.Network.isConnected()) {
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                }
                // An item without episodes has no price to compare, so the tap is dropped.
                if (getMovies().get(position).getList().isEmpty()) {
                    return;
                }
                // The first episode's price is compared with the coin balance; enough coins buy at
                // once, otherwise recharge opens with type 1 and this fragment's hash, which
                // onRechargeSuccess uses to resume the purchase.
                if (MultiData.DATA.get(UserInfoBean.class).getAmount() >= getMovies().get(position).getList().get(0).getPrice()) {
                    buyVideo(getMovies().get(position), position);
                } else {
                    RechargeActivity.startSelf(view.getContext(), 1, ui.hashCode());
                }
                break;

            case R.id.ll_unlock_vip:
                if (!Util.Network.isConnected()) {
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                }
                RechargeActivity.startSelf(view.getContext(), 0, ui.hashCode());
                break;
            case R.id.ll_unlock_ad:
                if (!Util.Network.isConnected()) {
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                }
                // The loading view stays up until the ad manager reports its first state.
                ui.loadingView.setVisibility(View.VISIBLE);

                final AdRequest request = new AdRequest(data.getMovieId(), data.getEpisodeId());

                ui.getAdManager().request(ui.adContainer, request).subscribe((state) -> {
                    doUI(() -> ui.loadingView.setVisibility(View.GONE));

                    LLog.e("AD_MANAGER", "video,state=" + state + "  " + Thread.currentThread().getName());

                    // 8: no ad available, 6: ad finished and the episode may be unlocked
                    switch (state) {
                        case 8:
                            ToastUtil.show("暂无资源，请稍后再试");
                            break;
                        case 6:
                            // The unlock result goes to onVideoUnlocked with isCoinPayed false; a
                            // failure only shows a toast.
                            model.adUnlockVideo(data).subscribe((e) -> doUIOnShow(() -> {
                                onVideoUnlocked(data, position, false);
                            })).error(e -> doUIOnShow(() -> {
                                ToastUtil.show("解锁失败，请稍后再试");
                            }));
                            break;
                    }

                });
                break;
            case R.id.rl_movie_num:
                if (!Util.Network.isConnected()) {
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                }
                VideoActivity.start(view.getContext(), data);
                break;

            case R.id.image_follow:
            case R.id.text_follow_num:
                onFollowClick(position, data);
                break;
            case R.id.text_next:
                if (!Util.Network.isConnected()) {
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                }
                // The episode handed on is the episode id minus the movie id, e.g. 1005 and 1000
                // give 5.
                int episodeId = data.getEpisodeId() - data.getMovieId();
                VideoActivity.start(view.getContext(), data, episodeId);
                break;
        }
    }

    /**
     * Changes follow state and count before the request and redraws the follow icon, then reverts
     * both if the request fails. The posted event carries the fragment hash, or 0 once the
     * fragment is gone.
     */
    public void onFollowClick(int position, MovieItem data) {
        if (!Util.Network.isConnected()) {
            ToastUtil.show("网络异常，请检查网络");
            return;
        }

        if (data.isInShelf()) {
            data.setInShelf(false);
            data.setFollowNum(data.getFollowNum() - 1);
            ui.adapter.notifyItemChange(position, R.id.image_follow);

            removeMovie(new int[]{data.getMovieId()}).subscribe(s -> {
                EventBus.getDefault().post(new FollowChangedEvent(data, false, ui == null ? 0 : ui.hashCode()));
                if (model.pageType == PlayPageType.TYPE_PLAYER) {
                    // In the player page type the new state is copied onto every other list item,
                    // skipping data, which was already changed; only the next row is redrawn.
                    for (MovieItem movie : model.movies) {
                        if (movie == data) continue;
                        movie.setInShelf(false);
                        movie.setFollowNum(movie.getFollowNum() - 1);
                    }
                    if (position + 1 < model.movies.size()) {
                        doUI(() -> {
                            ui.adapter.notifyItemChange(position + 1, R.id.image_follow);
                        });
                    }
                }
            }).error(e -> {
                data.setInShelf(true);
                data.setFollowNum(data.getFollowNum() + 1);
                doUI(() -> {
                    ToastUtil.show("取消失败");
                    ui.adapter.notifyItemChange(position, R.id.image_follow);
                });
            });
        } else {
            data.setInShelf(true);
            data.setFollowNum(data.getFollowNum() + 1);
            ui.adapter.notifyItemChange(position, R.id.image_follow);

            addOrUpdateMovie(data).subscribe(c -> {
                // A reply with no data ends here: no toast, no event, and the early state change
                // stays.
                if (c.getData() == null) {
                    return;
                }
                ToastUtil.show("已添加到在追中");
                if (model.pageType == PlayPageType.TYPE_PLAYER) {
                    for (MovieItem movie : model.movies) {
                        if (movie == data) continue;
                        movie.setInShelf(true);
                        movie.setFollowNum(movie.getFollowNum() + 1);
                    }
                    // Redraws up to two rows after and one row before, each guarded by the list
                    // bounds.
                    doUI(() -> {
                        if (position + 1 < model.movies.size()) {
                            ui.adapter.notifyItemChange(position + 1, R.id.image_follow);
                        }
                        if (position + 2 < model.movies.size()) {
                            ui.adapter.notifyItemChange(position + 2, R.id.image_follow);
                        }
                        if (position - 1 >= 0) {
                            ui.adapter.notifyItemChange(position - 1, R.id.image_follow);
                        }
                    });
                }
                EventBus.getDefault().post(new FollowChangedEvent(c.getData(), true, ui == null ? 0 : ui.hashCode()));
            }).error(e -> {
                doUI(() -> {
                    ToastUtil.show("操作失败，请稍后重试");
                    data.setInShelf(false);
                    data.setFollowNum(data.getFollowNum() - 1);
                    ui.adapter.notifyItemChange(position, R.id.image_follow);
                });
            });
        }
    }

    /**
     * Decides whether a position may play. It is free when all three config switch statuses equal
     * 2, when the user is VIP, or when the first episode is free. Out-of-range or episode-less
     * positions return false. Otherwise it also returns false, after buying when the balance
     * covers the price and the unlock switch is on, and after scrolling back.
     */
    public boolean checkFree(final int position) {
        if (MultiData.DATA.get(AppVipCfgBean.class).getSwitchStatus() == 2
                && MultiData.DATA.get(AppCoinCfgBean.class).getSwitchStatus() == 2
                && MultiData.DATA.get(AppAdsCfgBean.class).getSwitchStatus() == 2) {
            return true;
        }
        if (MultiData.DATA.get(UserInfoBean.class).isUserVip()) {
            return true;
        }
        if (position >= 0 && position < getMovies().size()) {
            if (getMovies().get(position).getList().isEmpty()) {
                return false;
            }
            if (getMovies().get(position).getList().get(0).isFree()) {
                return true;
            } else {
                if (MultiData.DATA.get(UserInfoBean.class).getAmount() >= getMovies().get(position).getList().get(0).getPrice()) {
                    if (MultiData.DATA.get(UserSettingConf.class).getUnlockSwitch()) {
                        buyVideo(getMovies().get(position), position);
                    }
                }
                // Scroll back to the item right after the nearest preceding free one
                doUI(() -> {
                    // E.g. position 5 with rows 3 and 4 paid and row 2 free scrolls to row 3; if
                    // no earlier row is free nothing scrolls.
                    for (int i = position; i - 1 >= 0; i--) {
                        if (getMovies().get(i - 1).getList().get(0).isFree()) {
                            ui.recyclerView.scrollToPosition(i);
                            break;
                        }
                    }
                });

            }
        }
        return false;
    }

    /**
     * Both the scroll and the play choice are posted so they run after pending layout.
     */
    public void scrollToPosition(final int position) {
        doUI(() -> {
            ui.recyclerView.post(() -> {
                ui.recyclerView.scrollToPosition(position);
                updatePosition(position);
            });
        });
    }

    /**
     * Returns quietly when offline. Any model answer other than Boolean.FALSE, including null,
     * counts as success and unlocks.
     */
    public void buyVideo(final MovieItem item, final int position) {
        if (!Util.Network.isConnected()) {
            return;
        }
        loadingJob = CoroutineLRZContext.ExecuteDelay(Dispatcher.MAIN, () -> doUI(() -> ui.loadingView.setVisibility(View.VISIBLE)), 500);

        model.buyVideo(item).subscribe(e -> doUI(() -> {
            if (loadingJob != null) {
                loadingJob.cancel();
                loadingJob = null;
            }
            if (!Boolean.FALSE.equals(e)) {
                onVideoUnlocked(item, position, true);
            } else {
                ui.loadingView.setVisibility(View.GONE);
                ToastUtil.show("购买失败");
            }
        })).error(e -> {
            // The toast and job cancel run on the callback's thread; only the view change is
            // posted through doUI.
            LLog.e("VIDEO_FRAGMENT", e.getMessage(), e);
            ToastUtil.show("购买失败，请稍后重试");
            if (loadingJob != null) {
                loadingJob.cancel();
                loadingJob = null;
            }
            doUI(() -> ui.loadingView.setVisibility(View.GONE));
        });
    }

    /**
     * Rewrites the fee only when the position still holds the same movie id, so a list changed
     * during the request is not touched; coin purchases write 4 and ad unlocks write 5.
     */
    public void onVideoUnlocked(MovieItem item, int position, boolean isCoinPayed) {
        ui.loadingView.setVisibility(View.GONE);
        final Integer payload = R.id.ll_unlock;
        if (position >= 0 && position < getMovies().size()
                && item.getMovieId() == getMovies().get(position).getMovieId()
                && !getMovies().get(position).getList().isEmpty()) {
            getMovies().get(position).getList().get(0).setFee(isCoinPayed ? 4 : 5);
            ui.adapter.notifyItemChange(position, payload);
        }
        if (!MultiData.DATA.get(UserSettingConf.class).getUnlockSwitch()) {
            // With auto-unlock off, the pay snack appears only while payTipShowTime is 0; the
            // uptime stamp then keeps it from showing again while that value stays set.
            if (MemoryData.getNotNull(VideoConf.class).payTipShowTime == 0 && isCoinPayed) {
                MemoryData.getNotNull(VideoConf.class).payTipShowTime = SystemClock.uptimeMillis();
                ui.showPaySnack();
            }
        }
        // The unlocked row is replayed if it is first visible, and the next two rows get the
        // unlock payload so they redraw too.
        int first = ui.manager.findFirstVisibleItemPosition();
        if (first >= 0 && first == position) {
            updatePosition(first);
        }
        if (position + 1 < model.movies.size()) {
            ui.adapter.notifyItemChange(position + 1, payload);
        }
        if (position + 2 < model.movies.size()) {
            ui.adapter.notifyItemChange(position + 2, payload);
        }
    }


    /**
     * Leaves the model untouched when checkFree refuses. If the player state value is at or past
     * COMPLETE or below PREPARING, nowMovie is cleared before model.updatePosition runs.
     */
    public void updatePosition(final int position) {
        if (!checkFree(position)) {
            return;
        }
        if (ui.playerEngine != null
                && (ui.playerEngine.getPlayerState().value >= PlayerState.COMPLETE.value
                || ui.playerEngine.getPlayerState().value < PlayerState.PREPARING.value)) {
            model.nowMovie = null;
        }
        model.updatePosition(position);
    }

    /**
     * Cancels any earlier preload, starts playback at once, and 800 ms later preloads the next
     * item if one exists.
     */
    public void onVideoChange(final MovieItem now, final MovieItem last, final int position) {
        doUI(() -> {
            if (job != null) {
                job.cancel();
                job = null;
            }
            // Preload the following episode after a short delay
            job = CoroutineLRZContext.ExecuteDelay(Dispatcher.MAIN, () -> {
                if (position + 1 < model.movies.size()) {
                    MovieItem next = model.movies.get(position + 1);
                    String  url      = next.getUrl();
                    // An item without a URL is not preloaded.
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }

                    // URLs not starting with http go through DES.decryption before the preload
                    // task is built.
                    if (!url.startsWith("http")) {
                        url = DES.decryption(url, "jdg%9%Nb");
                    }
                    TaskInfo taskInfo = new TaskInfo.Builder()
                            .videoID(next.getVideoId())
                            .url(url)
                            .build();
                    ui.playerEngine.prePlay(taskInfo);
                }
            }, 800);
            ui.playVideo(now, last, position);
        });
    }

    public MovieItem getCurrentData() {
        return model.nowMovie;
    }

    public int getCurrent() {
        return model.position;
    }

    public String getStartVideoId() {
        return model.startVideoId;
    }

    public ArrayList<MovieItem> getMovies() {
        return model.movies;
    }

    public int getPageType() {
        return model.pageType;
    }

    /**
     * Ignored in the player page type or while the model is loading; new rows are inserted without
     * autoplay.
     */
    public void loadMore() {
        if (model.pageType != PlayPageType.TYPE_PLAYER && !model.isLoading) {
            model.requestMovies().subscribe(movies -> doUI(() -> {
                int start = model.movies.size();
                int count = movies.getMovieLists().size();
                model.movies.addAll(movies.getMovieLists());
                onMovies(start, count);
                ui.refreshLayout.setLoadMoreEnable(hasMore());
            }));
        }
    }

    public boolean hasMore() {
        return model.hasMore;
    }

    /**
     * Resets the page to 1 and hasMore before the request. The reply replaces the whole list; only
     * a non-empty reply redraws the adapter, scrolls to the top and plays row 0 after layout.
     */
    public void onRefresh() {
        if (model.pageType == PlayPageType.TYPE_PLAYER) {
            return;
        }
        model.page = 1;
        model.hasMore = true;
        model.requestMovies().subscribe(movies -> doUI(() -> {
            ui.refreshLayout.close();
            model.movies.clear();
            int size = movies.getMovieLists().size();
            model.movies.addAll(movies.getMovieLists());
            if (model.movies.size() <= 0) {
                ui.defaultPageView.show(PageStatus.EMPTY);
            }
            if (size > 0) {
                ui.defaultPageView.hide();
                ui.adapter.notifyDataSetChange();
                ui.recyclerView.scrollToPosition(0);
                ui.recyclerView.post(() -> updatePosition(0));
            }
            ui.refreshLayout.setLoadMoreEnable(hasMore());
        }));

    }

    /**
     * Title reads name, a dot and the episode total, e.g. total 30 gives 共30集; a null item changes
     * nothing.
     */
    public void onMovieInfo(MovieItem movieItem) {
        CoroutineLRZContext.Execute(Dispatcher.MAIN, () -> {
            doUI(() -> {
                if (movieItem != null) {
                    ui.textMovieInfo.setText(movieItem.getName() + " · 共" + movieItem.totalCnt + "集");
                }
            });
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (job != null) {
            job.cancel();
            job = null;
        }
        if (loadingJob != null) {
            loadingJob.cancel();
            loadingJob = null;
        }
    }

    /**
     * A single item's id is added to the event's id list, creating it when needed. Rows are found
     * by indexOf with one reused probe item holding only the id, so only the first match per id
     * changes; its state and count move by one.
     */
    public void onFollowChanged(FollowChangedEvent event) {
        if (model.movies.isEmpty()) {
            return;
        }
        if (event.item != null) {
            if (event.ids == null) {
                event.ids = new ArrayList<>();
            }
            event.ids.add(event.item.getMovieId());
        }

        if (event.ids == null) {
            return;
        }
        MovieItem movie = new MovieItem();
        for (Integer id : event.ids) {
            movie.setMovieId(id);
            int index = model.movies.indexOf(movie);
            if (index >= 0) {
                MovieItem data = model.movies.get(index);
                data.setInShelf(event.isAdd);
                if (event.isAdd) {
                    data.setFollowNum(data.getFollowNum() + 1);
                } else {
                    data.setFollowNum(data.getFollowNum() - 1);
                }
                ui.adapter.notifyItemChange(index, R.id.image_follow);
            }
        }
    }


    /**
     * Type 0 redraws the unlock views of the first visible row and the next two. Type 1 acts only
     * when fromHash equals this fragment's hash, the value itemClick hands to RechargeActivity,
     * and then buys the first visible row.
     */
    public void onRechargeSuccess(RechargeSuccessEvent event) {
        doUI(() -> {
            if (event.goodsType == 0) {
                int position = ui.manager.findFirstVisibleItemPosition();
                if (position >= 0) {
                    ui.adapter.notifyItemChange(position, R.id.ll_unlock);
                    if (position + 1 < model.movies.size()) {
                        ui.adapter.notifyItemChange(position + 1, R.id.ll_unlock);
                    }

                    if (position + 2 < model.movies.size()) {
                        ui.adapter.notifyItemChange(position + 2, R.id.ll_unlock);
                    }
                }
            } else if (event.goodsType == 1) {
                if (event.fromHash == ui.hashCode()) {
                    int position = ui.manager.findFirstVisibleItemPosition();
                    if (position >= 0 && position < getMovies().size()) {
                        if (getMovies().get(position).getList().isEmpty()) {
                            return;
                        }
                        buyVideo(getMovies().get(position), position);
                    }
                }
            }
        });
    }

}
