/*
 * Loads the followed movies, keeps FollowModel's list and selection in step with the adapter, and
 * drives edit mode on FollowFragment's views. Network results are applied through doUI, so list
 * and view changes happen on the UI thread. Edit mode is entered and left by editClick, selection
 * changes through onItemClick and selectedAll, and delete removes the selection locally, tells
 * other pages, then calls removeMovie. Events from other pages move, add or drop items in place so
 * the list stays current without a full reload.
 */
package com.zenvorio.qingcheng.main.follow;

import android.view.View;

import com.lrz.coroutine.LLog;
import com.zenvorio.common.ToastUtil;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.mvp.YLPresenter;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.event.FollowChangedEvent;
import com.zenvorio.qingcheng.event.UpdateEpisodeEvent;
import com.zenvorio.qingcheng.main.FollowMovieSupporter;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.main.video.VideoActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FollowPresenter extends YLPresenter<FollowFragment, FollowModel> implements FollowMovieSupporter {

    @Override
    public void initData() {
        // Results are appended rather than replacing the list. On failure onDataChange still runs,
        // so an empty list shows the placeholder.
        getFollowMovies().subscribe(result -> {
            model.dataList.addAll(result.getMovieLists());
            onDataChange(model.dataList);
        }).error(e -> {
            LLog.e("follow", "数据请求失败", e);
            onDataChange(model.dataList);
        });
    }

    public void onRefresh() {
        // Success and failure both close the refresh indicator. A failed refresh clears the list,
        // so the placeholder appears instead of stale items.
        getFollowMovies().subscribe(result -> doUI(() -> {
                    ui.refreshLayout.close();
                    model.dataList.clear();
                    model.dataList.addAll(result.getMovieLists());
                    onDataChange(model.dataList);
                }))
                .error(e -> doUI(() -> {
                    ui.refreshLayout.close();
                    model.dataList.clear();
                    LLog.e("follow", "数据请求失败", e);
                    onDataChange(model.dataList);
                }));
    }

    /**
     * Every list change ends here: the placeholder shows only for an empty list, and the whole
     * adapter is redrawn.
     */
    public void onDataChange(ArrayList<MovieItem> data) {
        doUI(() -> {
            if (data.isEmpty()) {
                ui.emptyView.setVisibility(View.VISIBLE);
            } else {
                ui.emptyView.setVisibility(View.GONE);
            }

            ui.adapter.notifyDataSetChange();
        });
    }

    public boolean isEditState() {
        return model.isEditState;
    }

    /**
     * In edit mode a tap toggles selection and redraws only the checkbox via the R.id.item_choose
     * payload; otherwise it opens the player. The third argument is episodeId minus movieId minus
     * 1, so movie 100 with episode 103 passes 2.
     */
    public void onItemClick(View view, int position, MovieItem data) {
        if (isEditState()) {
            data.isSelected = !data.isSelected;
            ui.adapter.notifyItemChange(position, R.id.item_choose);
            if (data.isSelected) {
                model.selects.add(data);
            } else {
                model.selects.remove(data);
            }
            changeDeleteState();
        } else {
            VideoActivity.start(view.getContext(), data.getMovieId(), data.getEpisodeId() - data.getMovieId() - 1);
        }
    }

    /**
     * The label shows the selection count and is dimmed when it is zero. A host without the
     * delete button has no label to update.
     */
    private void changeDeleteState() {
        if (ui.deleteBtn == null) return;
        int count = model.selects.size();
        ui.deleteBtn.setText("删除（" + count + "）");
        if (count == 0) {
            ui.deleteBtn.setTextColor(ui.deleteBtn.getResources().getColor(R.color.color_50ffffff));
        } else {
            ui.deleteBtn.setTextColor(ui.deleteBtn.getResources().getColor(R.color.white));
        }
    }

    /**
     * Clears the selection first, then either selects every item or deselects all, based on
     * isSelectState. The flag flips even when the list is empty, though the label then stays
     * unchanged.
     */
    public void selectedAll() {
        model.selects.clear();
        if (!ui.isSelectState) {
            if (!model.dataList.isEmpty()) {
                for (int i = 0; i < model.dataList.size(); i++) {
                    model.dataList.get(i).isSelected = true;
                    model.selects.add(model.dataList.get(i));
                }

                ui.selectBtn.setText(ui.selectBtn.getResources().getString(R.string.follow_bottom_select_no));
            }
        } else {

            for (int i = 0; i < model.dataList.size(); i++) {
                model.dataList.get(i).isSelected = false;
                model.selects.remove(model.dataList.get(i));
            }

            ui.selectBtn.setText(ui.selectBtn.getResources().getString(R.string.follow_bottom_select));
        }

        ui.isSelectState = !ui.isSelectState;
        changeDeleteState();
        ui.adapter.notifyDataSetChange();
    }

    /**
     * Does nothing offline apart from a toast. The event carries the removed movie ids and this
     * fragment's hashCode, so other pages update and this one skips it. exitEditState does not
     * clear selects, so removeMovie still gets the chosen items.
     */
    public void delete() {
        if (!Util.Network.isConnected()) {
            ToastUtil.show("网络异常，请检查网络");
            return;
        }
        if (!model.selects.isEmpty()) {
            model.dataList.removeAll(model.selects);
            onDataChange(model.dataList);
            ArrayList<Integer> ids = new ArrayList<>();
            for (MovieItem movie : model.selects) {
                ids.add(movie.getMovieId());
            }
            EventBus.getDefault().post(new FollowChangedEvent(ids, false, ui==null?0:ui.hashCode()));
            exitEditState();

            removeMovie(model.selects);
        }
    }

    /**
     * Drops all selection marks and puts the bottom buttons back to their default labels and the
     * dimmed delete colour; the views are touched only when both buttons exist.
     */
    public void reset() {
        model.selects.clear();
        if (!model.dataList.isEmpty()) {
            for (int i = 0; i < model.dataList.size(); i++) {
                model.dataList.get(i).isSelected = false;
            }
        }
        ui.isSelectState = false;
        if (ui.selectBtn != null && ui.deleteBtn != null) {
            ui.selectBtn.setText(ui.selectBtn.getResources().getString(R.string.follow_bottom_select));
            ui.deleteBtn.setText(ui.deleteBtn.getResources().getString(R.string.follow_bottom_delete));
            ui.deleteBtn.setTextColor(ui.deleteBtn.getResources().getColor(R.color.color_50ffffff));
        }
    }

    /**
     * Leaves edit mode without toggling or clearing the selection, restores the tabs and
     * pull-to-refresh, and shows the edit button only if items are left.
     */
    public void exitEditState() {
        model.isEditState = false;
        ui.refreshLayout.setRefreshEnable(true);
        if (ui.bottomRoot != null) {
            ui.bottomRoot.setVisibility(View.GONE);
        }

        if (ui.tabLayout != null) {
            ui.tabLayout.setVisibility(View.VISIBLE);
        }

        if (ui.indicator != null) {
            ui.indicator.setVisibility(View.VISIBLE);
        }

        if (ui.followTv != null) {
            ui.followTv.setVisibility(View.GONE);
        }

        if (ui.editBtn != null) {
            ui.editBtn.setText("编辑");
            if (model.dataList.isEmpty()) {
                ui.editBtn.setVisibility(View.GONE);
            } else {
                ui.editBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Toggles edit mode, so each call enters or leaves it; reset runs first, so leaving always
     * clears the selection. A non-null item is preselected, as the fragment passes on a long
     * press. Refresh is disabled while editing so the list is not reloaded under the selection.
     */
    public void editClick(MovieItem item) {
        reset();

        model.isEditState = !model.isEditState;
        if (ui.editBtn != null) {
            ui.editBtn.setText(isEditState() ? "完成" : "编辑");
        }

        if (ui.bottomRoot != null) {
            ui.bottomRoot.setVisibility(isEditState() ? View.VISIBLE : View.GONE);
        }

        if (ui.tabLayout != null) {
            ui.tabLayout.setVisibility(isEditState() ? View.GONE : View.VISIBLE);
        }

        if (ui.indicator != null) {
            ui.indicator.setVisibility(isEditState() ? View.GONE : View.VISIBLE);
        }

        if (ui.followTv != null) {
            ui.followTv.setVisibility(isEditState() ? View.VISIBLE : View.GONE);
        }

        if (item != null) {
            item.isSelected = true;
            model.selects.add(item);
        }

        changeDeleteState();
        ui.adapter.notifyDataSetChange();
        ui.refreshLayout.setRefreshEnable(!model.isEditState);
    }

    public boolean isShowEdit() {
        return model.dataList.size() != 0;
    }

    public List<MovieItem> getDataList() {
        return model.dataList;
    }


    /**
     * An added item moves to the front. If it is already listed, the listed instance is reused but
     * given the event's episode id. A removed item is dropped where found. Events with ids and no
     * item reload through doUIOnShow.
     */
    public void onFollowChanged(FollowChangedEvent event) {
        doUI(() -> {
            if (event.item != null) {
                int index = model.dataList.indexOf(event.item);
                if (event.isAdd) {
                    if (index >= 0) {
                        int episodeId = event.item.getEpisodeId();
                        event.item = model.dataList.remove(index);
                        event.item.setEpisodeId(episodeId);
                        ui.adapter.notifyItemRemove(index);
                    }
                    model.dataList.add(0, event.item);
                    ui.adapter.notifyItemRangeInsert(0,1);

                    ui.recyclerView.scrollToPosition(0);
                } else {
                    if (index >= 0) {
                        model.dataList.remove(index);
                        ui.adapter.notifyItemRangeRemove(index,1);
                    }
                }

                if (model.dataList.isEmpty()) {
                    ui.emptyView.setVisibility(View.VISIBLE);
                } else {
                    ui.emptyView.setVisibility(View.GONE);
                }
            } else if (event.ids != null) {
                //移除收藏
                doUIOnShow(this::onRefresh);
            }

        });
    }

    /**
     * Moves the listed item to the front and gives it the event's episode id; an item not in the
     * list is ignored. indexOf uses MovieItem's equals, so matching relies on that.
     */
    public void updateEpisode(UpdateEpisodeEvent event) {
        if (event != null) {
            int index = model.dataList.indexOf(event.item);
            if (index >= 0) {
                int episodeId = event.item.getEpisodeId();
                event.item = model.dataList.remove(index);
                event.item.setEpisodeId(episodeId);
                ui.adapter.notifyItemRemove(index);
                model.dataList.add(0, event.item);
                ui.adapter.notifyItemRangeInsert(0,1);
            }
        }
    }
}
