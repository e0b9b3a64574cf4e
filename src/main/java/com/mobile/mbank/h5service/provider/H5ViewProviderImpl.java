/*
 * Supplies the H5 container with its views. The web content view gets a custom progress-bar
 * drawable, and the title bar is an H5TitleViewImpl. The nav menu and the pull header both return
 * null.
 */
package com.mobile.mbank.h5service.provider;

import android.content.Context;
import android.view.ViewGroup;

import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.view.H5NavMenuView;
import com.alipay.mobile.nebula.view.H5PullHeaderView;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.view.H5WebContentView;
import com.mobile.mbank.h5service.R;
import com.mobile.mbank.h5service.view.H5TitleViewImpl;

public class H5ViewProviderImpl implements H5ViewProvider {
    @Override
    public H5WebContentView createWebContentView(Context context) {
        H5CustomWebContentImpl customWebContent = new H5CustomWebContentImpl(context);
        // The content view may have no progress bar; the drawable is set only when one exists.
        if (customWebContent.getProgress() != null) {
            customWebContent.getProgress().setProgressDrawable(context.getResources().getDrawable(R.drawable.layer_h5_custom_progress_bg));
        }
        return customWebContent;
    }

    //Custom implementations the H5TitleBar
    @Override
    public H5TitleView createTitleView(Context context) {
        // Returns a new H5TitleViewImpl on each call; H5TitleInitPlugin casts the page's title bar
        // to this type, so it relies on this provider.
        return new H5TitleViewImpl(context);
    }

    //Custom implementations the H5NavMenuView
    @Override
    public H5NavMenuView createNavMenu() {
        // Returns null, so this provider supplies no custom nav menu.
        return null;
    }


    //Custom implementations the H5PullHeaderView
    @Override
    public H5PullHeaderView createPullHeaderView(Context context, ViewGroup parent) {
        // Returns null, so this provider supplies no custom pull-header view.
        return null;
    }

}
