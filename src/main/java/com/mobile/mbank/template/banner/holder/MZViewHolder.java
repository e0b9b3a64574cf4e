/*
 * Banner page contract: createView builds the view, onBind fills it with one item.
 */
package com.mobile.mbank.template.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * ViewPager内部布局接口
 */
public interface MZViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
