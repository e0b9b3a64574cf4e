/*
 * Forwards every scroll position change to one optional listener, after ScrollView has handled it
 * itself.
 */
package com.mobile.mbank.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MIneScrollView extends ScrollView {

    private OnScrollChangedListener scrollListener;

    public MIneScrollView(Context context) {
        super(context);
    }

    public MIneScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MIneScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * A null argument is ignored, so once a listener is set it can be replaced but not cleared.
     */
    public void setOnScrollChangedListener(OnScrollChangedListener scrollListener) {
        if (scrollListener != null) {
            this.scrollListener = scrollListener;
        }
    }

    /**
     * Receives the new and previous horizontal and vertical offsets in the order ScrollView passes
     * them.
     */
    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
