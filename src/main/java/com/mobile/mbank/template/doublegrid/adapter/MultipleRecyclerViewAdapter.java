/*
 * A recycler adapter base whose subclasses give a view type for each position, and it tells the
 * base adapter to use those types.
 */
package com.mobile.mbank.template.doublegrid.adapter;

import com.mobile.mbank.common.api.adapter.BaseRecyclerViewAdapter;

public abstract class MultipleRecyclerViewAdapter<T> extends BaseRecyclerViewAdapter<T> {
    public abstract int getMultipleView(int position);

    @Override
    public int multipleView(int position) {
        // Forwards to the subclass, so each position's type comes from getMultipleView.
        return getMultipleView(position);
    }

    @Override
    public boolean hasViewType() {
        return true;
    }
}
