/*
 * Scroll listener for a StaggeredGridLayoutManager list that calls onLoadMore when the remaining
 * items come within a set count of the visible area. Only loadingStart and loadingComplete change
 * the loading flag. An onLoadMore implementation should therefore call loadingStart and later
 * loadingComplete, or it fires on every scroll callback while the list is near its end.
 */
package com.zenvorio.qingcheng.widget;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class RecyclerPreLoadListener extends RecyclerView.OnScrollListener {
    private StaggeredGridLayoutManager layoutManager;
    private boolean loading = false;   //是否正在loading
    private int count_preload = 3;  //预加载的数量，默认提前3个item时开始加载
    public static String TAG = "RecyclerPreLoadListener";

    public RecyclerPreLoadListener(StaggeredGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * 设置预加载数量
     *
     * @param preCount 预加载数量，需大于0
     */
    public void setPreLoadCount(int preCount) {
        // Zero or negative counts are ignored, and the previous count stays.
        if (preCount > 0) {
            this.count_preload = preCount;
        }
    }

    public void loadingStart() {
        this.loading = true;
    }

    public void loadingComplete() {
        this.loading = false;
    }

    public boolean isLoading() {
        return this.loading;
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (layoutManager == null) {
            throw new RuntimeException("LinearLayoutManager must not be null in RecyclerOnScrollListener");
        }
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = layoutManager.getItemCount();

        int[] lastVisibleItemPositions = new int[layoutManager.getSpanCount()];
        lastVisibleItemPositions = layoutManager.findLastVisibleItemPositions(lastVisibleItemPositions);

        // The array from the last-positions query is reused as the output buffer, and only the
        // first span's first visible position is used.
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPositions(lastVisibleItemPositions)[0];
        // Example: 20 items, 6 children, first visible at 10 and a preload of 3 give 14 <= 14, so
        // loading starts.
        if (!loading && totalItemCount - visibleItemCount <= (firstVisibleItemPosition + 1) + count_preload) {
            onLoadMore();
        }
    }

    public abstract void onLoadMore();

    /**
     * 获取第一个可视item的位置
     */
    public int getFirstVisibleItem() {
        int[] lastVisibleItemPositions = new int[layoutManager.getSpanCount()];
        lastVisibleItemPositions = layoutManager.findLastVisibleItemPositions(lastVisibleItemPositions);
        return layoutManager.findFirstVisibleItemPositions(lastVisibleItemPositions)[0];
    }

    /**
     * 获取最后一个可视item的位置
     */
    public int getLastVisibleItem() {
        int[] lastVisiblePositions = new int[layoutManager.getSpanCount()];
        lastVisiblePositions = layoutManager.findLastVisibleItemPositions(lastVisiblePositions);
        // The last visible item is the highest across all spans, since spans end at different
        // positions.
        return findMax(lastVisiblePositions);
    }

    public int getNotifyItemCount() {
        // For example, first 4 and last 11 give 8 items.
        return getLastVisibleItem() - getFirstVisibleItem() + 1;
    }

    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }
}
