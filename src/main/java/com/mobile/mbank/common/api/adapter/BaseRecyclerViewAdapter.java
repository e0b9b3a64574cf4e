package com.mobile.mbank.common.api.adapter;

import java.util.List;

/**
 * CommonRecyclerViewAdapter with a per-position view type. Subclasses read the data list under
 * the names c, dateList, itemList and items: all start as the one list dataList holds, which
 * setDateList fills in place. getData, getItem and getItemCount go through c.
 */
public abstract class BaseRecyclerViewAdapter<T> extends CommonRecyclerViewAdapter<T> {
    protected List<T> c = dataList;
    protected List<T> dateList = dataList;
    protected List<T> itemList = dataList;
    protected List<T> items = dataList;

    /**
     * true: getItemViewType answers multipleView(position).
     */
    public boolean hasViewType() {
        return false;
    }

    public int multipleView(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (hasViewType()) {
            return multipleView(position);
        }
        return super.getItemViewType(position);
    }

    public List<T> getData() {
        return c;
    }

    @Override
    public T getItem(int position) {
        return getItemCount() == 0 ? null : c.get(position);
    }

    @Override
    public int getItemCount() {
        return c == null ? 0 : c.size();
    }

    /**
     * No footer views are added by this adapter.
     */
    public int getFooterLayoutCount() {
        return 0;
    }
}
