/*
 * YLRecycleAdapter forwards these when a row's view enters or leaves the window.
 */
package com.zenvorio.common.ui.recycle;

public interface ViewAttachedToWindowListener<T> {
    void onViewAttachedToWindow(BaseViewHolder<T> holder);

    void onViewDetachedFromWindow(BaseViewHolder<T> holder);
}
