/*
 * Connects one theater tab's fragment to its model: it reads the tab bean and saved page from the
 * arguments, starts the first load, and relays model results to the UI thread through doUI. List
 * changes arrive as a start and end range and become either a full refresh or a range insert, and
 * after a full refresh the first item is focused for playback. A tap on the watch button follows a
 * show, updating the row at once and reverting on error; any other tap opens the player. Follow
 * events from other pages update the shelf state of matching rows.
 */
package com.zenvorio.qingcheng.theater;

import android.os.Bundle;
import android.view.View;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.handler.CoroutineLRZContext;
import com.zenvorio.common.ToastUtil;
import com.zenvorio.common.Util;
import com.zenvorio.common.memory.LruData;
import com.zenvorio.common.ui.mvp.YLPresenter;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.event.FollowChangedEvent;
import com.zenvorio.qingcheng.main.FollowMovieSupporter;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.main.video.VideoActivity;
import com.zenvorio.qingcheng.theater.bean.TheaterBaseItemBean;
import com.zenvorio.qingcheng.theater.bean.TheaterListTypeBean;
import com.zenvorio.qingcheng.theater.bean.TheaterTabInfoBean;
import com.zenvorio.qingcheng.widget.PageStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TheaterItemPagePresenter extends YLPresenter<TheaterItemPageFragment, TheaterItemPageModel> implements FollowMovieSupporter {
    @Override
    public void initIntentData(Bundle bundle, Bundle savedInstanceState) {
        // The restored page is kept only while the channel still has cached data; otherwise it is
        // reset to 1 below.
        if (savedInstanceState != null) {
            model.mCurPage = savedInstanceState.getInt("curPage", 1);
        }

        if (bundle != null) {
            model.bean = (TheaterTabInfoBean) bundle.getSerializable("tab_bean");
            if (model.bean!=null)
                model.mCurChannelId = String.valueOf(model.bean.getId());
        }

        if (LruData.get(model.mCurChannelId)==null)
            model.mCurPage = 1;

    }

    @Override
    public void initData() {
        // A tab bean that already carries type entries is shown directly without a request; its
        // list is then replaced with an empty one, so a later initData loads from the network.
        if (model.bean!=null&&model.bean.getList()!=null&&model.bean.getList().size()>0) {
            List<TheaterListTypeBean> data = model.bean.getList();
            removeData(data);
            model.setData(data);
            model.bean.setList(new ArrayList<>());
        } else {
            if (Util.Network.isConnected()) {
                ui.mLoadingView.setVisibility(View.VISIBLE);
                // Caching is allowed here, so data left in LruData for this channel is shown
                // without a request.
                getFirstPageData(true);
            } else {
                if (ui.mViewError!=null)
                    ui.mViewError.show(PageStatus.ERROR);
            }
        }
    }

    // keeps only the entries of type 3
    private void removeData(List<TheaterListTypeBean> data) {
        // The list is filtered in place, so the tab bean's own list loses the other entries too.
        Iterator<TheaterListTypeBean> iterator = data.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getType().intValue() !=3) {
                iterator.remove();
            }
        }
    }

    public void getFirstPageData(boolean isCache) {
        model.getFirstPageData(isCache);
    }

    public void getMoreData() {
        model.requestMorePageData();
    }

    public void onDataChange(final int start, final int end) {
        doUI(() -> {
            // An empty or reversed range changes nothing in the adapter, but the empty-list check
            // below still runs.
            if (end<=start)
                return;

            if (start == 0) {
                ui.mAdapter.notifyDataSetChange();
                // Focusing item 0 is posted to the RecyclerView so it runs after the refreshed
                // rows are laid out.
                ui.recyclerView.post(() -> {
                    updatePosition(0);
                });
            } else {
                ui.mAdapter.notifyItemRangeInsert(start, end - start);
            }
        });
        // Scheduled separately on the main dispatcher; when the list is still empty, the EMPTY
        // state is shown and both refresh and load-more are turned off.
        CoroutineLRZContext.Execute(Dispatcher.MAIN, () -> doUI(() -> {
            if (model.mDataList.isEmpty()) {
                ui.mViewError.show(PageStatus.EMPTY);
                ui.mRefreshLayout.setRefreshEnable(false);
                ui.mRefreshLayout.setLoadMoreEnable(false);
            }
        }));
    }

    public List<TheaterBaseItemBean> getDataList() {
        return model.mDataList;
    }

    public void onItemClick(View itemView, int position, TheaterBaseItemBean itemData) {
        if (itemView.getId() == R.id.ll_watch_container) {
            if (!Util.Network.isConnected()) {
                ToastUtil.show("网络异常，请检查网络");
                return;
            }
            // A shelf state of 1 means the show is already followed, so another tap does nothing.
            if (itemData.getIsInShelf()==1)
                return;

            MovieItem item = new MovieItem();

            item.setMovieId(itemData.getMovieId());
            item.setFirstSid(itemData.getFirstSid());
            // The episode id is set from the first sid, so the follow starts at the first episode.
            item.setEpisodeId(itemData.getFirstSid());
            item.setTotalCnt(itemData.getTotalCnt());

            // The row is marked as followed and its count raised before the request, so the button
            // updates at once. On error both are set back.
            itemData.setIsInShelf(1);
            itemData.setFollowNum(itemData.getFollowNum()+1);

            ui.notifyItemChange(position, R.id.tv_watch);
            addOrUpdateMovie(item).subscribe(movie->{
                ToastUtil.show("已添加到在追中");
                // The event carries the fragment's hash code, or 0 when there is no fragment, so
                // receivers can tell which page sent it.
                EventBus.getDefault().post(new FollowChangedEvent(movie.getData(),true,ui==null ? 0 : ui.hashCode()));
            }).error(t->{
                doUI(()->{
                    // 2 is the not-followed state, the same value onFollowChanged sets when an
                    // event removes a follow.
                    itemData.setIsInShelf(2);
                    itemData.setFollowNum(itemData.getFollowNum()-1);
                    ui.notifyItemChange(position, R.id.tv_watch);
                    ToastUtil.show(t.getMessage());
                });
            });

        } else {
            // Any other clicked view opens the player for this item.
            VideoActivity.start(ui.getContext(), new MovieItem().copyFromTheater(itemData));
        }
    }

    public void hideRefresh() {
        doUI(()-> ui.hideRefresh());
    }

    public void hideLoadingView() {
        doUI(() -> ui.mLoadingView.setVisibility(View.GONE));
    }

    public void setHasLoadMore(boolean hasData) {
        doUI(()-> ui.setHasMoreData(hasData));
    }

    public void updatePosition(int position) {
        model.updatePosition(position);
    }

    public void onVideoChange(TheaterBaseItemBean now, TheaterBaseItemBean last, int position) {
        doUI(()->{
            ui.playVideo(now, last, position);
        });
    }

    public TheaterBaseItemBean getCurrentItem() {
        return model.currentBean;
    }

    public int getCurrent() {
        return model.position;
    }

    public void onFollowChanged(FollowChangedEvent event) {
        if (model.mDataList.isEmpty())
            return;

        // A single item in the event is merged into its id list, and the list is created when
        // absent; this changes the event object itself.
        if (event.item != null) {
            if (event.ids == null)
                event.ids = new ArrayList<>();
            event.ids.add(event.item.getMovieId());
        }

        if (event.ids == null)
            return;

        // One probe bean is reused for every id. The lookup depends on how TheaterBaseItemBean
        // defines equality, and indexOf updates only the first matching row.
        TheaterBaseItemBean item = new TheaterBaseItemBean();
        for (Integer id : event.ids) {
            item.setMovieId(id);
            int index = model.mDataList.indexOf(item);
            if (index >= 0) {
                model.mDataList.get(index).setIsInShelf(event.isAdd?1:2);
                // Only rows with view type 1 or 4 are redrawn, and only at the watch button.
                if (ui.mAdapter.getItemViewType(index)==1 || ui.mAdapter.getItemViewType(index)==4)
                    ui.mAdapter.notifyItemChange(index, R.id.tv_watch);
            }
        }

    }

    public String getChannelId() {
        return model.mCurChannelId;
    }

    public int getCurPage() {
        return model.mCurPage;
    }
}
