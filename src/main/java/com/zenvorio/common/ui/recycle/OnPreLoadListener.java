/*
 * YLRecycleAdapter reads hasMore, then calls onLoadMore, inside a runnable it posts.
 */
package com.zenvorio.common.ui.recycle;

/**
 * Asked for the next page when the list nears its end, as long as hasMore() is true.
 */
public interface OnPreLoadListener {
    void onLoadMore();

    boolean hasMore();
}
