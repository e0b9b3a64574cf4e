/*
 * RecyclerView that shows items of type T in a grid through a SimpleAdapter. setUp must run before
 * setData, because setUp creates the adapter, installs a GridLayoutManager with the given span
 * count and routes adapter clicks into dispatchItemClick. The listener stored by setOnItemListener
 * is read only when a click happens, so it may be set before or after setUp.
 */
package com.mobile.mbank.launcher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.mbank.launcher.adapter.SimpleAdapter;

import java.util.ArrayList;
import java.util.List;

public class SimpleGridListView<T> extends RecyclerView {
    private SimpleAdapter<T> adapter;
    private OnItemClickListener<T> itemClickListener;

    public SimpleGridListView(Context context) {
        this(context, null);
    }

    public SimpleGridListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleGridListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
    }

    /**
     * Throws NullPointerException if called before setUp, since adapter is assigned only there.
     */
    public void setData(List<T> data) {
        adapter.updateData(data);
    }

    public void setOnItemListener(OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    /**
     * Calling this again replaces the adapter and the layout manager, which drops the data shown
     * so far; the stored click listener is kept.
     */
    public void setUp(int resId, SimpleAdapter.ViewHolderFactory<T> holderFactory, int span) {
        List<T> data = new ArrayList<>();
        adapter = new SimpleAdapter<>(data, resId, holderFactory);
        adapter.setOnItemClickListener((view, item, position) -> dispatchItemClick(view, item, position));
        this.setAdapter(adapter);
        this.setHasFixedSize(true);
        this.setLayoutManager(new GridLayoutManager(getContext(), span));
    }

    /**
     * Turning off nested scrolling suits a grid placed inside another scrolling parent, which then
     * handles the scrolling.
     */
    public void setFix() {
        this.setHasFixedSize(true);
        this.setNestedScrollingEnabled(false);
    }

    @SuppressWarnings("unchecked")
    private void dispatchItemClick(View view, Object item, int position) {
        OnItemClickListener<T> listener = itemClickListener;
        if (listener != null) {
            listener.onItemClick(view, (T) item, position);
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T item, int position);
    }
}
