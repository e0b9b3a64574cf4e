package com.mobile.mbank.h5service.provider;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.alipay.mobile.nebula.view.H5WebContentView;

/**
 * The page's web content area: a frame with a horizontal loading progress bar along its top.
 */
public class H5CustomWebContentImpl extends FrameLayout implements H5WebContentView {

    private final ProgressBar progress;

    public H5CustomWebContentImpl(Context context) {
        super(context);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(progress, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public ProgressBar getProgress() {
        return progress;
    }
}
