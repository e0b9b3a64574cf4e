/*
 * Vertical nested scroll container that forwards a scaled scroll offset to one optional listener
 * whenever its scroll position changes. The other overrides only pass through to the base class.
 */
package com.mobile.mbank.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class AnimationNestedScrollview extends NestedScrollView {
    private OnAnimationScrollLister scrollListener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Reports 65% of the current vertical offset, not the change since the last call: a
            // scroll of 200 px gives 130.0f. Nothing is sent while no listener is set.
            scrollListener.onScrollChange(getScrollY()*0.65f);
        }
    }

    public AnimationNestedScrollview(Context context) {
        super(context);
    }

    public AnimationNestedScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationNestedScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnAnimationScrollLister(OnAnimationScrollLister listener) {
        this.scrollListener = listener;
    }

    public interface OnAnimationScrollLister {
        void onScrollChange(float f);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ev.getAction();
        return super.onTouchEvent(ev);
    }
}
