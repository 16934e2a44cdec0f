/*
 * Maps positions to rows: positions below dataList.size() are data rows typed by itemType (0 when
 * unset), and the one position after them, present only with a footCreator, is the footer.
 * onCreateViewHolder copies the click listeners into each data holder and proxies its itemView.
 * onBindViewHolder hands the holder its item, or null for the footer, then runs the preload check,
 * which posts to the RecyclerView kept between attach and detach.
 */
package com.zenvorio.common.ui.recycle;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.common.lambda.Function2;
import com.zenvorio.common.ui.recycle.inter.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over the caller's own list (kept, not copied), built fluently. An optional footer row
 * follows the data. When a row within preLoadNumber of the end is bound and the preload
 * listener has more, onLoadMore is asked for the next page.
 */
public class YLRecycleAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    /**
     * Any itemType result equal to Integer.MIN_VALUE would be taken for the footer, so item types
     * must avoid that value.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    /**
     * Replaced by setDataList, not copied, so any edit to the caller's list needs a matching
     * notify call.
     */
    private List<T> dataList = new ArrayList<>();
    /**
     * Must be set before the first data row is created; only the footer uses footCreator.
     */
    private IViewHolderCreator<T> itemCreator;
    private IViewHolderCreator<T> footCreator;
    private OnItemClickListener<T> clickListener;
    private OnItemClickListener<T> longClickListener;
    private Function2<Integer, T, Integer> itemType;
    private ViewAttachedToWindowListener<T> viewAttachListener;
    private OnPreLoadListener preLoadListener;
    private int preLoadNumber = 5;
    private RecyclerView recyclerView;

    public YLRecycleAdapter<T> itemCreator(IViewHolderCreator<T> creator) {
        itemCreator = creator;
        return this;
    }

    public YLRecycleAdapter<T> footCreator(IViewHolderCreator<T> creator) {
        footCreator = creator;
        return this;
    }

    public YLRecycleAdapter<T> clickListener(OnItemClickListener<T> listener) {
        clickListener = listener;
        return this;
    }

    public YLRecycleAdapter<T> longClickListener(OnItemClickListener<T> listener) {
        longClickListener = listener;
        return this;
    }

    /**
     * Gives the view type of a row from its item and position.
     */
    public YLRecycleAdapter<T> itemType(Function2<Integer, T, Integer> type) {
        itemType = type;
        return this;
    }

    public YLRecycleAdapter<T> viewAttachListener(ViewAttachedToWindowListener<T> listener) {
        viewAttachListener = listener;
        return this;
    }

    public YLRecycleAdapter<T> preLoadListener(OnPreLoadListener listener) {
        preLoadListener = listener;
        return this;
    }

    /**
     * How many rows before the end the next page is asked for (5 unless set).
     */
    public YLRecycleAdapter<T> preLoadNumber(int number) {
        preLoadNumber = number;
        return this;
    }

    public YLRecycleAdapter<T> setDataList(List<T> list) {
        dataList = list;
        return this;
    }

    @Override
    public int getItemCount() {
        // Example: 20 items with a footer creator give 21 rows, and without one 20.
        return dataList.size() + (footCreator != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= dataList.size()) {
            return TYPE_FOOTER;
        }
        // Without itemType every data row is type 0.
        return itemType == null ? 0 : itemType.get(dataList.get(position), position);
    }

    @NonNull
    @Override
    public BaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // The footer holder gets no click listeners and is bound with null data.
            return footCreator.createViewHolder(parent.getContext(), parent, viewType);
        }
        BaseViewHolder<T> holder = itemCreator.createViewHolder(parent.getContext(), parent, viewType);
        // Only the whole row is proxied here; views inside it need the holder's own proxyClick
        // calls, which then use these same listeners.
        holder.clickListener = clickListener;
        holder.longClickListener = longClickListener;
        // No listener is attached when none was given, so itemView is not made clickable for
        // nothing.
        if (clickListener != null) {
            holder.proxyClick(holder.itemView);
        }
        if (longClickListener != null) {
            holder.proxyLongClick(holder.itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<T> holder, int position) {
        // The empty payload list makes bind do a full bind.
        onBindViewHolder(holder, position, new ArrayList<>());
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<T> holder, int position, @NonNull List<Object> payloads) {
        holder.bind(position < dataList.size() ? dataList.get(position) : null, payloads);
        // Every bind, footer included, runs the check.
        checkPreLoad(position);
    }

    private void checkPreLoad(int position) {
        // Triggers for positions from size minus preLoadNumber on. Example: 20 items with
        // preLoadNumber 5 trigger on rows 15 to 19 and a footer at 20, while 0 to 14 return. With
        // 0 only the footer can trigger, and an empty list triggers on its footer.
        if (preLoadListener == null || position < dataList.size() - preLoadNumber) {
            return;
        }
        // Posted, so the listener never changes the list while the RecyclerView lays out.
        RecyclerView view = recyclerView;
        // Nothing is posted before attach or after detach. Each trigger posts its own check, so
        // onLoadMore can be asked more than once before the next page arrives; hasMore is read
        // when the post runs.
        if (view != null) {
            view.post(() -> {
                if (preLoadListener.hasMore()) {
                    preLoadListener.onLoadMore();
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept only as the target for preload posts and cleared on detach.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder<T> holder) {
        super.onViewAttachedToWindow(holder);
        if (viewAttachListener != null) {
            viewAttachListener.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder<T> holder) {
        super.onViewDetachedFromWindow(holder);
        if (viewAttachListener != null) {
            viewAttachListener.onViewDetachedFromWindow(holder);
        }
    }

    public void notifyDataSetChange() {
        notifyDataSetChanged();
    }

    public void notifyItemChange(int position) {
        notifyItemChanged(position);
    }

    public void notifyItemChange(int position, Object payload) {
        notifyItemChanged(position, payload);
    }

    public void notifyItemRangeChange(int start, int count, Object payload) {
        notifyItemRangeChanged(start, count, payload);
    }

    public void notifyItemRangeInsert(int start, int count) {
        notifyItemRangeInserted(start, count);
    }

    public void notifyItemRemove(int position) {
        notifyItemRemoved(position);
    }

    public void notifyItemRangeRemove(int start, int count) {
        notifyItemRangeRemoved(start, count);
    }
}
