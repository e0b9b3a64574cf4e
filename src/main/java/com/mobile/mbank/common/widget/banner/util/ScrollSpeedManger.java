/*
 * A LinearLayoutManager that makes smooth scrolls of a banner's ViewPager2 last the banner's
 * scroll time. reflectLayoutManager installs it: it treats the ViewPager2's first child as its
 * RecyclerView and sets the manager there. It then uses reflection to write the same manager into
 * a ViewPager2 field and into two helper objects held by the ViewPager2, so they refer to the new
 * manager instead of the replaced one.
 */
package com.mobile.mbank.common.widget.banner.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.mobile.mbank.common.widget.Banner;

import app.scanner.StringTable;

import java.lang.reflect.Field;

public class ScrollSpeedManger extends LinearLayoutManager {

    private final Banner banner;

    public ScrollSpeedManger(Banner banner, LinearLayoutManager manager) {
        // Copies the orientation from the manager being replaced, so a vertical pager stays
        // vertical; the layout is never reversed.
        super(banner.getContext(), manager.getOrientation(), false);
        this.banner = banner;
    }

    /**
     * 通过反射修改 ViewPager2 内部的 RecyclerView 滚动速度
     */
    public static void reflectLayoutManager(Banner banner) {
        // Scroll times under 100 leave the default manager in place; for example, 99 returns here
        // and 100 goes on.
        if (banner.getScrollTime() < 100) return;
        try {
            ViewGroup viewPager2 = banner.getViewPager2();
            RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            ScrollSpeedManger manager = new ScrollSpeedManger(banner, (LinearLayoutManager) recyclerView.getLayoutManager());
            recyclerView.setLayoutManager(manager);
            // Field names come from StringTable keys. A missing field or a failed cast lands in
            // the catch below, and any steps already done stay in effect.
            Field managerField = ViewPager2.class.getDeclaredField(StringTable.get(15507));
            managerField.setAccessible(true);
            managerField.set(viewPager2, manager);
            Field firstHolderField = ViewPager2.class.getDeclaredField(StringTable.get(15508));
            firstHolderField.setAccessible(true);
            Object firstHolder = firstHolderField.get(viewPager2);
            // Each helper is updated only if it is present, so a null one is skipped rather than
            // dereferenced.
            if (firstHolder != null) {
                Field holderManagerField = firstHolder.getClass().getDeclaredField(StringTable.get(15509));
                holderManagerField.setAccessible(true);
                holderManagerField.set(firstHolder, manager);
            }
            Field secondHolderField = ViewPager2.class.getDeclaredField(StringTable.get(15510));
            secondHolderField.setAccessible(true);
            Object secondHolder = secondHolderField.get(viewPager2);
            if (secondHolder != null) {
                Field holderManagerField = secondHolder.getClass().getDeclaredField(StringTable.get(15509));
                holderManagerField.setAccessible(true);
                holderManagerField.set(secondHolder, manager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int calculateTimeForDeceleration(int dx) {
                // Returns the same duration whatever the distance dx, so a one-page jump and a
                // multi-page jump decelerate over equal time.
                return banner.getScrollTime();
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
