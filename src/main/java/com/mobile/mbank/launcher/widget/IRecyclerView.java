/*
 * Keeps a RecyclerView from taking over gestures that turn mostly horizontal, so that child views
 * receive them.
 */
package com.mobile.mbank.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 水平方向滑动超过touchSlop时不拦截事件，交给子view处理
 */
public class IRecyclerView extends RecyclerView {
    public IRecyclerView(Context context) {
        super(context);
        init();
    }


    public IRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Scaled for the device; a move must exceed this distance before it counts as horizontal.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private float touchSlop;
    private float downX;
    private float downY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start point is recorded and the event still goes to super, so the
                // RecyclerView sets up its own gesture state.
                downY = e.getY();
                downX = e.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float y_move = e.getY();
                float x_move = e.getX();
                // The names are swapped: dy holds the horizontal distance and dx the vertical one.
                // Example: with touch slop 8, a move 20 right and 5 down gives 20 > 8 and 20 > 5,
                // so this event is not intercepted and super is skipped for it.
                float dy = Math.abs(x_move - downX);
                float dx = Math.abs(y_move - downY);
                if (dy > touchSlop && dy > dx) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }
}
