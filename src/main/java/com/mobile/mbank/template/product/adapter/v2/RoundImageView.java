/*
 * An ImageView that clips its drawing to a rounded rectangle. onLayout records the view's size,
 * and onDraw builds a path with quadratic-curve corners of the current radius and clips the canvas
 * to it before the image is drawn.
 */
package com.mobile.mbank.template.product.adapter.v2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set by onLayout; both stay 0 until the first layout, so a draw before then is not clipped.
     */
    float width, height;
    /**
     * The default of 8 is in pixels, not scaled by density as values given to setRadius are.
     */
    float radius = 8f;


    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping is skipped unless both sides exceed the radius; with radius 8, a view 6 pixels
        // high draws with square corners.
        if (width > radius && height > radius) {
            Path path = new Path();
            path.moveTo(radius, 0);
            path.lineTo(width - radius, 0);
            path.quadTo(width, 0, width, radius);
            path.lineTo(width, height - radius);
            path.quadTo(width, height, width - radius, height);
            path.lineTo(radius, height);
            path.quadTo(0, height, 0, height - radius);
            path.lineTo(0, radius);
            path.quadTo(0, 0, radius, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    /**
     * 设置圆角的大小
     */
    public void setRadius(int radius) {
        // Converts dp to pixels with the system display density, for example 4 at density 3 gives
        // 12. The view is not invalidated here, so the new radius shows on the next draw.
        this.radius = radius * Resources.getSystem().getDisplayMetrics().density;
    }
}
