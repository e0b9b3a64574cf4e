/*
 * Binds four required views of IndexActivity into its fields from a root view, and nulls them
 * again on unbind. No click listeners are attached. The single-argument constructor searches the
 * window's decor view. A missing view, or one of the wrong type, makes construction throw.
 */
package com.mobile.mbank.launcher.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bodintl.mbank.prd.R;
import com.mobile.mbank.launcher.widget.MyTabLayout.TabButtonLayoutView;
import com.mobile.mbank.template.splash.SplashScreenAd;

import app.scanner.StringTable;

public class IndexActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; a cleared value marks this binding as released.
     */
    private IndexActivity target;

    @UiThread
    public IndexActivity_ViewBinding(IndexActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IndexActivity_ViewBinding(IndexActivity target, View source) {
        this.target = target;

        target.mWelcomeRl = Utils.findRequiredViewAsType(source, R.id.rl_main_welcome, StringTable.get(91616), FrameLayout.class);
        target.mContentRl = Utils.findRequiredViewAsType(source, R.id.rl_main_content, StringTable.get(91617), RelativeLayout.class);
        target.tab_layout_view = Utils.findRequiredViewAsType(source, R.id.tab_layout_view, StringTable.get(91618), TabButtonLayoutView.class);
        target.splashAd = Utils.findRequiredViewAsType(source, R.id.splash_ad, StringTable.get(91619), SplashScreenAd.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IndexActivity target = this.target;
        // A repeated unbind throws here instead of nulling fields that were already cleared.
        if (target == null) throw new IllegalStateException(StringTable.get(91620));
        this.target = null;

        target.mWelcomeRl = null;
        target.mContentRl = null;
        target.tab_layout_view = null;
        target.splashAd = null;
    }
}
