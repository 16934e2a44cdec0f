/*
 * position is the adapter position at tap time, and data is the holder's last bound item.
 */
package com.zenvorio.common.ui.recycle.inter;

import android.view.View;

/**
 * A tap (or long press) on a list row or on one of the views its holder proxies.
 */
public interface OnItemClickListener<T> {
    void onClick(View view, int position, T data);
}
