/*
 * Adapter for lists with several row layouts: it tells BaseRecyclerViewAdapter that view types are
 * used and sends each position's type lookup to the subclass's getMultipleView.
 */
package com.mobile.mbank.common.api.adapter;

/**
 * RecyclerView多类型Adapter
 *
 */
public abstract class MultipleRecyclerViewAdapter<T> extends BaseRecyclerViewAdapter<T> {

    /**
     * 多类型Item在getItemViewType()回调方法返回的时候返回一个标识
     *
     * @return int
     */
    public abstract int getMultipleView(int position);

    @Override
    public boolean hasViewType() {
        return true;
    }

    @Override
    public int multipleView(int position) {
        return getMultipleView(position);
    }

}
