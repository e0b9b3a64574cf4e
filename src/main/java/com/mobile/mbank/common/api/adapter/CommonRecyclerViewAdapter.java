/*
 * An abstract base for RecyclerView adapters that keeps its own list of items and hands view
 * creation and binding to subclasses through onCreateViewHolderEvent and onBindViewHolderEvent.
 * The optional click and long-click listeners are attached while a row is bound. Set them before
 * rows bind, because rows that are already bound only pick them up when they bind again.
 */
package com.mobile.mbank.common.api.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView通用型Adapter
 *
 */

public abstract class CommonRecyclerViewAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {
    protected List<T> dataList = new ArrayList();
    private RecyclerItemClickListener itemClickListener;
    private RecyclerItemLongClickListener itemLongClickListener;

    /**
     * Replaces the whole contents, because isClear is passed as true.
     */
    public void setDateList(List<T> dataList) {
        this.setDateList(dataList, true);
    }

    /**
     * A null argument is ignored. With isClear false the items are appended, and the full list is
     * redrawn in either case. Items are copied into the adapter's own list, so later changes to
     * the caller's list do not show.
     */
    public void setDateList(List<T> dataList, boolean isClear) {
        if (dataList != null) {
            if (this.dataList != null) {
                if (isClear) {
                    this.dataList.clear();
                }
                this.dataList.addAll(dataList);
                this.notifyDataSetChanged();
            }
        }
    }

    public T getItem(int position) {

        // An empty list gives null for any position. Otherwise an index outside the range throws,
        // so with 3 items getItem(3) fails. Check with isOutOfIndex first.
        return getItemCount() == 0 ? null : dataList.get(position);
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateViewHolderEvent(parent, viewType);
    }

    public abstract CommonViewHolder onCreateViewHolderEvent(@NonNull ViewGroup parent, int viewType);

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        // The position is read here for binding; both listeners read the holder's current
        // position when the click happens.
        final int clickPosition = holder.getAbsoluteAdapterPosition();

        onBindViewHolderEvent(holder, clickPosition);
        if (itemClickListener != null) {
            // The position is read when the click happens, so rows that shift after binding still
            // report their index. NO_POSITION means the row is being removed, and that click is
            // dropped.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentPosition = holder.getAbsoluteAdapterPosition();
                    if (currentPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    itemClickListener.onItemClick(holder.getConvertView(), currentPosition);
                }
            });
        }
        if (itemLongClickListener != null) {
            holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int currentPosition = holder.getAbsoluteAdapterPosition();
                    if (currentPosition == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    itemLongClickListener.onItemLongClick(holder.getConvertView(), currentPosition);
                    // Returning false leaves the long press unconsumed, so the click listener may
                    // also fire when the finger is released.
                    return false;
                }
            });
        }
    }

    public abstract void onBindViewHolderEvent(@NonNull CommonViewHolder holder, int position);

    public void setOnItemClickListener(RecyclerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;

    }

    public void setOnItemLongClickListener(RecyclerItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * 检查指定position 是否越界
     */
    public boolean isOutOfIndex(int position) {
        // With 3 items, positions 0 to 2 are in range, and -1 and 3 are not.
        return dataList == null || position < 0 || position >= dataList.size();
    }
}
