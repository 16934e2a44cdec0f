/*
 * Base row for YLRecycleAdapter. The adapter fills the two listener fields after construction and
 * calls bind on every bind, which stores the item and picks the full or partial onBindViewHolder.
 * proxyClick and proxyLongClick wire views to those listeners, reading position, listener and item
 * only when the tap happens.
 */
package com.zenvorio.common.ui.recycle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.common.ui.recycle.inter.OnItemClickListener;

import java.util.List;

/**
 * Row of a YLRecycleAdapter. The layout is inflated and initView runs inside the constructor,
 * before the subclass's own constructor body.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * The last bound item; null for a footer row, which the adapter binds with null.
     */
    private T data;
    /**
     * Package-private and set by YLRecycleAdapter only after createViewHolder returns, so still
     * null inside initView; proxies read it at tap time, so wiring them in initView still works.
     */
    OnItemClickListener<T> clickListener;
    OnItemClickListener<T> longClickListener;

    public BaseViewHolder(Context context, ViewGroup parent, @LayoutRes int layoutId) {
        // Inflating against parent with attachToRoot false keeps the layout root's LayoutParams.
        super(LayoutInflater.from(context).inflate(layoutId, parent, false));
        // Subclass field initializers also run after this, so a field given both an initializer
        // and a value in initView ends up with the initializer's value.
        initView();
    }

    public BaseViewHolder(Context context, @LayoutRes int layoutId) {
        // With no parent, the root's layout_ attributes are ignored.
        super(LayoutInflater.from(context).inflate(layoutId, null));
        initView();
    }

    public abstract void initView();

    public abstract void onBindViewHolder(T data);

    /**
     * A partial update (notifyItemChange with a payload); by default the whole row is bound again.
     */
    public void onBindViewHolder(T data, List<Object> payloads) {
        onBindViewHolder(data);
    }

    void bind(T data, List<Object> payloads) {
        this.data = data;
        // Null or empty payloads mean a full bind; the adapter's two-argument path always passes
        // an empty list.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(data);
        } else {
            onBindViewHolder(data, payloads);
        }
    }

    public T getData() {
        return data;
    }

    public int getViewHolderPosition() {
        return getAdapterPosition();
    }

    /**
     * Taps on these views go to the adapter's click listener with the tapped view.
     */
    public void proxyClick(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(v -> {
                    // The position is read at tap time; it is NO_POSITION while the row is being
                    // removed or not yet laid out, and the tap is then ignored.
                    int position = getAdapterPosition();
                    if (clickListener != null && position != RecyclerView.NO_POSITION) {
                        clickListener.onClick(v, position, data);
                    }
                });
            }
        }
    }

    /**
     * Long presses on these views go to the adapter's long-click listener.
     */
    public void proxyLongClick(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnLongClickListener(v -> {
                    int position = getAdapterPosition();
                    if (longClickListener == null || position == RecyclerView.NO_POSITION) {
                        // Returning false leaves the long press unconsumed, so other handling of
                        // it continues.
                        return false;
                    }
                    longClickListener.onClick(v, position, data);
                    return true;
                });
            }
        }
    }
}
