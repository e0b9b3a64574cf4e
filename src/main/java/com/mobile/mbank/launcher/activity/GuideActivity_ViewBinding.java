/*
 * Binds GuideActivity's pager, indicator and start text, plus the skip click, by resource id, and
 * clears them again on unbind. The one-argument constructor searches from the window's decor view.
 * The required-view lookups throw if an id is missing or the view has the wrong type.
 */
package com.mobile.mbank.launcher.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bodintl.mbank.prd.R;
import com.mobile.mbank.launcher.widget.ViewPageIndicator;

import app.scanner.StringTable;

public class GuideActivity_ViewBinding implements Unbinder {
    private GuideActivity target;

    /**
     * Kept so that unbind can remove the click listener it set.
     */
    private View jumpAdView;

    @UiThread
    public GuideActivity_ViewBinding(GuideActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GuideActivity_ViewBinding(final GuideActivity target, View source) {
        this.target = target;

        View view;
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.guide_viewpage, StringTable.get(20073), ViewPager.class);
        target.viewPageIndicator = Utils.findRequiredViewAsType(source, R.id.view_page_indicator, StringTable.get(20074), ViewPageIndicator.class);
        target.startApp = Utils.findRequiredViewAsType(source, R.id.lead_start_app, StringTable.get(20075), TextView.class);
        view = Utils.findRequiredView(source, R.id.jump_ad, StringTable.get(20076));
        jumpAdView = view;
        // The debouncing listener drops a repeated click that arrives before the first one has
        // been handled, so adJump is not triggered twice at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.adJump();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GuideActivity target = this.target;
        // A second unbind throws, because target was cleared by the first one.
        if (target == null) throw new IllegalStateException(StringTable.get(20077));
        this.target = null;

        target.viewPager = null;
        target.viewPageIndicator = null;
        target.startApp = null;

        // The listener is removed so the view no longer holds a reference to the activity after
        // unbind.
        jumpAdView.setOnClickListener(null);
        jumpAdView = null;
    }
}
