package com.mobile.mbank.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import com.mobile.mbank.common.widget.banner.adapter.BannerAdapter;
import com.mobile.mbank.common.widget.banner.indicator.DrawableIndicator;
import com.mobile.mbank.common.widget.banner.util.BannerLifecycleObserver;
import com.mobile.mbank.common.widget.banner.util.BannerLifecycleObserverAdapter;

import java.util.List;

/**
 * Image carousel: a ViewPager2 that turns to the next page every loopTime ms (back to the first
 * after the last) while its lifecycle owner is started, and keeps its indicator on the current page.
 */
public class Banner<T, BA extends BannerAdapter<T, ?>> extends FrameLayout implements BannerLifecycleObserver {
    private final ViewPager2 viewPager2;
    private BA adapter;
    private DrawableIndicator indicator;
    private long loopTime = 3000;
    private int scrollTime = 600;

    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count > 1) {
                viewPager2.setCurrentItem((viewPager2.getCurrentItem() + 1) % count);
                postDelayed(this, loopTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager2 = new ViewPager2(context);
        viewPager2.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
        addView(viewPager2);
    }

    public ViewPager2 getViewPager2() {
        return viewPager2;
    }

    /**
     * Page-turn animation time for ScrollSpeedManger.
     */
    public int getScrollTime() {
        return scrollTime;
    }

    public Banner setAdapter(BA adapter) {
        this.adapter = adapter;
        viewPager2.setAdapter(adapter);
        updateIndicator();
        return this;
    }

    /**
     * Shows the list from its first page and restarts the turning.
     */
    public Banner setDatas(List<T> datas) {
        adapter.setDatas(datas);
        viewPager2.setCurrentItem(0, false);
        updateIndicator();
        start();
        return this;
    }

    /**
     * @param attachToBanner true: the indicator is added inside the banner; false: it stays where
     *                       its own layout put it
     */
    public Banner setIndicator(DrawableIndicator indicator, boolean attachToBanner) {
        this.indicator = indicator;
        if (attachToBanner) {
            addView(indicator);
        }
        updateIndicator();
        return this;
    }

    public Banner addBannerLifecycleObserver(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(new BannerLifecycleObserverAdapter(owner, this));
        return this;
    }

    private void updateIndicator() {
        if (indicator != null) {
            indicator.onPageChanged(adapter == null ? 0 : adapter.getItemCount(), viewPager2.getCurrentItem());
        }
    }

    public void start() {
        stop();
        postDelayed(loopTask, loopTime);
    }

    public void stop() {
        removeCallbacks(loopTask);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        start();
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        stop();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        stop();
    }
}
