/*
 * Generic RecyclerView adapter that inflates one layout for every row and hands the inflated view
 * to a caller-supplied factory to build the holder. On bind, the item and position are captured
 * into click lambdas stored on the holder. The holder's own itemView listener forwards taps to
 * whichever lambda was bound last, which then passes them to the optional listener and adapter
 * callbacks. Items live in one list that updateData refills in place.
 */
package com.mobile.mbank.launcher.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SimpleAdapter<T> extends RecyclerView.Adapter<SimpleAdapter.ViewHolder<T>> {

    private final List<T> data;
    private final int layoutId;
    private final ViewHolderFactory<T> viewHolderFactory;
    private OnItemClickAdapter<T> onItemClickAdapter;
    private OnItemClickListener<T> onItemClickListener;

    public SimpleAdapter(int layoutId, ViewHolderFactory<T> viewHolderFactory) {
        this.data = new ArrayList<>();
        this.layoutId = layoutId;
        this.viewHolderFactory = viewHolderFactory;
    }

    public SimpleAdapter(List<T> data, int layoutId, ViewHolderFactory<T> viewHolderFactory) {
        // The caller's list is kept as is, so later changes to it show up here but need a notify
        // call before they are displayed.
        this.data = data;
        this.layoutId = layoutId;
        this.viewHolderFactory = viewHolderFactory;
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public ViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        final View inflate = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return viewHolderFactory.create(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder<T> viewHolder, int position) {
        final T item = data.get(position);
        // The lambdas capture the item and position of this bind and replace the ones from the
        // row's previous bind.
        viewHolder.setOnClickListener(view -> dispatchItemClick(item, position, view));
        viewHolder.setOnSubClickListener(view -> dispatchSubItemClick(item, position, view));
        viewHolder.bindData(item);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void updateData(List<T> list) {
        // A null list leaves the current data untouched, while an empty list clears it.
        if (list == null) {
            return;
        }
        this.data.clear();
        this.data.addAll(list);
        this.notifyDataSetChanged();
    }

    public void setListener(OnItemClickAdapter<T> onItemClickAdapter) {
        this.onItemClickAdapter = onItemClickAdapter;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The plain listener is called first, then the adapter; either or both may be unset.
     */
    private void dispatchItemClick(Object item, int position, View view) {
        if (onItemClickListener != null) {
            //noinspection unchecked
            onItemClickListener.onClickItem(view, (T) item, position);
        }
        if (onItemClickAdapter != null) {
            //noinspection unchecked
            onItemClickAdapter.onItemClick(view, (T) item, position);
        }
    }

    /**
     * Sub-item clicks reach only the adapter callback, never OnItemClickListener.
     */
    private void dispatchSubItemClick(Object item, int position, View view) {
        if (onItemClickAdapter != null) {
            //noinspection unchecked
            onItemClickAdapter.onSubItemClick(view, (T) item, position);
        }
    }

    public abstract static class ViewHolder<T> extends RecyclerView.ViewHolder {

        protected View.OnClickListener clickListener;
        /**
         * Nothing in this class attaches this listener to a view; because it is protected,
         * subclasses can wire it to a child view.
         */
        protected View.OnClickListener subClickListener;

        public ViewHolder(View itemView) {
            super(itemView);
            // Registered once per holder; it reads clickListener at tap time, so a rebind only
            // needs to swap the field.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            });
        }

        /**
         * 填数据
         * @param data 具体数据
         */
        protected abstract void bindData(T data);

        /**
         * 点击事件
         * @param clickListener OnClickListener
         */
        public void setOnClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public void setOnSubClickListener(View.OnClickListener subClickListener) {
            this.subClickListener = subClickListener;
        }
    }

    /**
     * The empty defaults let a caller override only the callback it needs.
     */
    public static abstract class OnItemClickAdapter<T> {
        protected void onItemClick(View v, T item, int position) {
        }

        protected void onSubItemClick(View v, T item, int position) {
        }
    }

    public interface OnItemClickListener<T> {
        void onClickItem(View v, T item, int position);
    }

    public interface ViewHolderFactory<T> {
        ViewHolder<T> create(View itemView);
    }
}
