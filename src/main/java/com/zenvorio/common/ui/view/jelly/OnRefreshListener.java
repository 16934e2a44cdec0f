package com.zenvorio.common.ui.view.jelly;

public interface OnRefreshListener {
    /**
     * Pulled down past the header and released.
     */
    void onRefresh();

    /**
     * Pulled up past the end of the content and released.
     */
    void onLoadMore();
}
