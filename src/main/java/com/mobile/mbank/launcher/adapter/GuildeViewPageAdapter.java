/*
 * Shows a fixed list of prebuilt page views in a ViewPager and reports a click on the last page to
 * the supplied callback. Each page view is also its own page key: instantiateItem adds the view to
 * the container and returns it, isViewFromObject matches by identity, and destroyItem removes the
 * same view by position.
 */
package com.mobile.mbank.launcher.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.mobile.mbank.common.api.utils.NoDoubleClickListener;

import java.util.List;

/**
 * 类描述：  新功能说明page适配器
 */

public class GuildeViewPageAdapter extends PagerAdapter {
    private final List<View> pageViews;
    /**
     * May be null; a click on the last page is then ignored.
     */
    private final IGuildRecycleViewItemClick itemClickListener;

    public interface IGuildRecycleViewItemClick{
        void onItemClick();
    }

    public GuildeViewPageAdapter(List<View> pageViews, Activity activity, IGuildRecycleViewItemClick itemClickListener) {
        this.pageViews = pageViews;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pageViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pageViews.get(position));
        // Only the final page is clickable; with three pages only position 2 gets the listener,
        // and it is set again each time that page is instantiated.
        if(position == pageViews.size()-1){
            pageViews.get(position).setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (itemClickListener != null){
                        itemClickListener.onItemClick();
                    }

                }
            });
        }
        return pageViews.get(position);
    }

}
