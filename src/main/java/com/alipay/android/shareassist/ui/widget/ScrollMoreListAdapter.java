package com.alipay.android.shareassist.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * List adapter (and item-click listener) that asks for the next page (onMore) when the list is scrolled to its end and more is
 * there; the loading view is shown as the footer until getMoreFinish.
 */
public abstract class ScrollMoreListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final ListView listView;
    private boolean loading;

    public ScrollMoreListAdapter(Context context, ListView listView) {
        this.listView = listView;
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (!loading && total > 0 && first + visible >= total && hasMore()) {
                    loading = true;
                    View failed = getFailView();
                    if (failed != null) {
                        ScrollMoreListAdapter.this.listView.removeFooterView(failed);
                    }
                    View footer = getLoadingView();
                    if (footer != null && ScrollMoreListAdapter.this.listView.getFooterViewsCount() == 0) {
                        ScrollMoreListAdapter.this.listView.addFooterView(footer);
                    }
                    onMore();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        itemClick(parent, view, position, id);
    }

    /** Ends a page load; success false shows the fail view, if any. */
    public void getMoreFinish(boolean success) {
        loading = false;
        View footer = getLoadingView();
        if (footer != null) {
            listView.removeFooterView(footer);
        }
        View fail = getFailView();
        if (fail != null) {
            listView.removeFooterView(fail);
        }
        if (!success && fail != null) {
            listView.addFooterView(fail);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    protected abstract void itemClick(AdapterView<?> parent, View view, int position, long id);

    protected abstract boolean hasMore();

    protected abstract void onRetry();

    protected abstract void onMore();

    protected abstract View getLoadingView();

    protected abstract View getFailView();
}
