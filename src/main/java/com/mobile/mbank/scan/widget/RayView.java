package com.mobile.mbank.scan.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scan area: a line runs down it over and over while scanning; it hands its bounds to the FinderView.
 */
public class RayView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private FinderView finderView;
    private ValueAnimator animator;
    private float rayFraction;

    public RayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF2E7DF6);
        paint.setStrokeWidth(4);
    }

    public void setFinderView(FinderView finderView) {
        this.finderView = finderView;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (finderView != null) {
            finderView.setFrame(new Rect(left, top, right, bottom));
        }
    }

    public void startScanAnimation() {
        stopScanAnimation();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            rayFraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopScanAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (animator != null) {
            float y = getHeight() * rayFraction;
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
    }
}
