package com.mobile.mbank.common.widget.banner.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator drawing one drawable per page in a row: the selected drawable for the current
 * page, the normal one for the others. A colour filter tints each kind.
 */
public class DrawableIndicator extends View {
    private Drawable normalDrawable;
    private Drawable selectedDrawable;
    private int count;
    private int current;

    public DrawableIndicator(Context context) {
        this(context, null);
    }

    public DrawableIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNormalDrawable(Drawable drawable) {
        normalDrawable = drawable;
        requestLayout();
    }

    public void setSelectedDrawable(Drawable drawable) {
        selectedDrawable = drawable;
        requestLayout();
    }

    /**
     * @param color a colour Color.parseColor reads, e.g. #FFFFFF
     */
    public void setIndicatorNormalColorFilter(String color) {
        if (normalDrawable != null) {
            normalDrawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
            invalidate();
        }
    }

    public void setIndicatorSelectedColorFilter(String color) {
        if (selectedDrawable != null) {
            selectedDrawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
            invalidate();
        }
    }

    /**
     * Called by the Banner when its pages or its current page change.
     */
    public void onPageChanged(int count, int current) {
        this.count = count;
        this.current = current;
        requestLayout();
        invalidate();
    }

    private static int width(Drawable d) {
        return d == null ? 0 : Math.max(d.getIntrinsicWidth(), 0);
    }

    private static int height(Drawable d) {
        return d == null ? 0 : Math.max(d.getIntrinsicHeight(), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = count <= 0 ? 0 : width(selectedDrawable) + (count - 1) * width(normalDrawable);
        int h = Math.max(height(selectedDrawable), height(normalDrawable));
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = 0;
        for (int i = 0; i < count; i++) {
            Drawable d = i == current ? selectedDrawable : normalDrawable;
            if (d == null) {
                continue;
            }
            d.setBounds(left, 0, left + width(d), height(d));
            d.draw(canvas);
            left += width(d);
        }
    }
}
