/*
 * Loads and holds the flat item list for one theater tab and tracks which item is currently
 * playing. The first page comes either from a one-shot LruData cache keyed by the channel id or
 * from the first-page request, whose JSON refers are parsed into rank groups and flattened, with
 * each item tagged with its group's type. Later pages are appended from the more-page request.
 * Each result goes to the presenter through setHasLoadMore, hideRefresh and onDataChange with the
 * changed range. mCurChannelId must be set before any load, and the map and subscribe steps share
 * the hasMore field.
 */
package com.zenvorio.qingcheng.theater;

import com.google.gson.reflect.TypeToken;
import com.lrz.coroutine.flow.net.ReqError;
import com.zenvorio.common.Util;
import com.zenvorio.common.memory.LruData;
import com.zenvorio.common.ui.mvp.YLModel;
import com.zenvorio.qingcheng.theater.bean.TheaterBaseItemBean;
import com.zenvorio.qingcheng.theater.bean.TheaterListTypeBean;
import com.zenvorio.qingcheng.theater.bean.TheaterRankBean;
import com.zenvorio.qingcheng.theater.bean.TheaterTabInfoBean;
import com.zenvorio.qingcheng.theater.bean.TheaterTabItemBean;
import com.zenvorio.qingcheng.theater.bean.TheaterTabMoreBean;

import java.util.ArrayList;
import java.util.List;

public class TheaterItemPageModel extends YLModel<TheaterItemPagePresenter> implements TheaterPageDataSupporter {
    public TheaterTabInfoBean bean;
    public List<TheaterBaseItemBean> mDataList = new ArrayList<>();
    public TheaterBaseItemBean currentBean;

    /**
     * Cache key and request parameter for the first page; the presenter sets it from the tab bean.
     */
    public String mCurChannelId ;
    /**
     * Last page loaded; the next more-page request asks for mCurPage + 1.
     */
    public int mCurPage = 1;

    public int position;
    /**
     * Set in the map step and read in subscribe, so it carries whether the last response had any
     * items.
     */
    public boolean hasMore = false;

    public void getFirstPageData(boolean canUseCache) {
        if (canUseCache) {
            // A cache hit is used once and then removed, so a later refresh that allows caching
            // still goes to the network; load-more is always offered after a cache hit.
            final List<TheaterBaseItemBean> data = (List<TheaterBaseItemBean>) LruData.get(mCurChannelId);
            if (data != null) {
                presenter.setHasLoadMore(true);
                presenter.hideRefresh();
                presenter.hideLoadingView();
                mDataList.clear();
                mDataList.addAll(data);
                presenter.onDataChange(0, mDataList.size());
                LruData.remove(mCurChannelId);
                return;
            }
        }
        // Resets paging before the network request, so a refresh starts again from page 1.
        mCurPage = 1;
        hasMore = false;
        getFirstPageData(mCurChannelId)
                .map(bean-> {
                    List<TheaterBaseItemBean> temp = new ArrayList<>();

                    if (bean != null && bean.getData() != null) {
                        List<TheaterListTypeBean> types = bean.getData().getList();
                        if (types != null && types.size() > 0) {
                            // Any non-empty type list turns load-more on, even when every rank
                            // group turns out empty.
                            hasMore = true;
                            for (TheaterListTypeBean typeBean : types) {
                                // Each type entry carries its ranks as a JSON string in refers,
                                // parsed here into rank groups; null groups and groups with null
                                // or empty lists are skipped.
                                List<TheaterRankBean> rankBeans = Util.Gson.fromJson(typeBean.getRefers(), new TypeToken<List<TheaterRankBean>>() {
                                }.getType());
                                if (rankBeans != null && rankBeans.size() > 0) {
                                    for (TheaterRankBean rankBean : rankBeans) {
                                        if (rankBean != null && rankBean.getList() != null && rankBean.getList().size() > 0) {
                                            insertType(rankBean.getList(), rankBean.getType());
                                            temp.addAll(rankBean.getList());
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return temp;
                })
                .subscribe(beans -> {
                    presenter.setHasLoadMore(hasMore);
                    presenter.hideRefresh();
                    presenter.hideLoadingView();
                    mDataList.clear();
                    mDataList.addAll(beans);
                    // Replaces the whole list and reports the range 0 to size, which the presenter
                    // treats as a full refresh.
                    presenter.onDataChange(0, mDataList.size());
                })
                .error((ReqError) reqError -> {
                    presenter.hideRefresh();
                    presenter.hideLoadingView();
                });
    }

    public void requestMorePageData() {
        // Load-more needs at least one item, because the request is built from the last item.
        if (mDataList.size()<=0)
            return;
        hasMore = false;
        int lastIndex = mDataList.size() - 1;
        // The id of the last item in the list is sent as the section id; with 12 items, the item
        // at index 11 supplies it.
        String sectionId = String.valueOf(mDataList.get(lastIndex).getId());

        getMorePageData(sectionId, String.valueOf(mCurPage+1))
                .map(bean->{
                    List<TheaterBaseItemBean> temp = new ArrayList<>();
                    if (bean != null && bean.getData() != null) {
                        final List<TheaterBaseItemBean> beanList = bean.getData();
                        if (beanList != null && beanList.size() > 0) {
                            hasMore = true;
                            // Every appended item is tagged type 2.
                            insertType(beanList, 2);
                            temp.addAll(beanList);
                        }
                    }
                    return temp;
                })
                .subscribe(beans -> {
                    // The page counter rises only on success, so after a failed request the next
                    // load-more asks for the same page again.
                    mCurPage ++;
                    presenter.setHasLoadMore(hasMore);
                    presenter.hideRefresh();
                    int start = mDataList.size();
                    mDataList.addAll(beans);
                    // Reports the appended range starting at the old size: 12 items plus 10 new
                    // ones gives onDataChange(12, 22).
                    presenter.onDataChange(start, mDataList.size());
                })
                .error((ReqError) reqError -> presenter.hideRefresh());
    }

    /**
     * Fills the list from type entries the tab bean already holds, with the same parsing and
     * tagging as the first-page request; null or empty input leaves the list and the view
     * untouched.
     */
    public void setData(List<TheaterListTypeBean> data) {
        if (data != null && data.size() > 0) {
            mDataList.clear();
            for (TheaterListTypeBean bean : data) {
                List<TheaterRankBean> rankBeans = Util.Gson.fromJson(bean.getRefers(), new TypeToken<List<TheaterRankBean>>() {
                }.getType());
                if (rankBeans != null && rankBeans.size() > 0) {
                    for (TheaterRankBean rankBean : rankBeans) {
                        if (rankBean != null && rankBean.getList() != null && rankBean.getList().size() > 0) {
                            insertType(rankBean.getList(), rankBean.getType());
                            mDataList.addAll(rankBean.getList());
                        }
                    }
                }
            }
            presenter.onDataChange(0, mDataList.size());
        }
    }

    private void insertType(List<TheaterBaseItemBean> data, int type) {
        for (TheaterBaseItemBean itemData : data) {
            itemData.setType(type);
        }
    }

    /**
     * Tells the presenter when the focused item changes, passing the new and the previous item. A
     * negative position means nothing is focused: the presenter gets null as the new item,
     * currentBean is cleared and the stored position stays as it was. A position at or past the
     * list size is ignored, and a repeat of the current item sends nothing; moving from 0 to 1
     * sends (item 1, item 0, 1).
     */
    public void updatePosition(int position) {
        if (position<0) {
            presenter.onVideoChange(null, currentBean, position);
            currentBean = null;
        } else if (position < mDataList.size()) {
            this.position = position;
            TheaterBaseItemBean itemData = mDataList.get(position);
            if (currentBean != itemData) {
                TheaterBaseItemBean temp = currentBean;
                currentBean = itemData;
                presenter.onVideoChange(itemData,temp,position);
            }
        }
    }
}
