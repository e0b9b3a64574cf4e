/*
 * Clips an ImageView to a rounded rectangle. onLayout records the size, and setRadius stores a dp
 * radius converted to pixels. onDraw joins four straight edges with quadratic corner curves and
 * clips the canvas to that path before the image draws.
 */
package com.mobile.mbank.template.navigationbar.childView;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/**
 * 布局：
 * 自定义imageview ,实现四个角都有弧度
 */
public class RoundImageView extends ImageView {
    float radius = 0.0f;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public void setRadius(int radius) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // The system density is used, so setRadius(8) at density 2.0 stores 16 pixels.
        this.radius = radius * metrics.density;
    }

    float width, height;

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first layout, width and height are 0, so nothing is clipped. A 12 px tall
        // view with a 16 px radius also draws square corners.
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
}
