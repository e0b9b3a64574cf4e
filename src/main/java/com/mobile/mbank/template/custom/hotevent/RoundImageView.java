/*
 * An ImageView that clips what it draws to a rectangle with rounded corners. onLayout records the
 * view's size, and onDraw builds a clip path from that size and the radius before ImageView draws.
 * The radius starts at 6dp, and setRadius converts a new dp value to pixels using the system
 * display density.
 */
package com.mobile.mbank.template.custom.hotevent;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
    float width;
    float height;
    /**
     * The radius is in pixels: 6dp at density 3.0 gives 18px.
     */
    float radius = Resources.getSystem().getDisplayMetrics().density * 6;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping is skipped until both sides exceed the radius. This also covers draws that
        // happen before onLayout, while width and height are still 0.
        if (this.width > radius && this.height > radius) {
            // Each corner is a quadratic curve whose control point sits at the real corner. For
            // example, the top-right corner runs from (w-r, 0) to (w, r) and bends toward (w, 0).
            Path path = new Path();
            path.moveTo(radius, 0);
            path.lineTo(this.width - radius, 0);
            path.quadTo(this.width, 0, this.width, radius);
            path.lineTo(this.width, this.height - radius);
            path.quadTo(this.width, this.height, this.width - radius, this.height);
            path.lineTo(radius, this.height);
            path.quadTo(0, this.height, 0, this.height - radius);
            path.lineTo(0, radius);
            path.quadTo(0, 0, radius, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.width = getWidth();
        this.height = getHeight();
    }

    /**
     * 设置view的圆角
     *
     * @param radius 圆角弧度dp
     */
    public void setRadius(int radius) {
        // Only the stored value changes and no invalidate is called, so the new corners appear on
        // the next draw; setRadius(10) at density 2.0 gives 20px.
        this.radius = Resources.getSystem().getDisplayMetrics().density * radius;
    }
}
