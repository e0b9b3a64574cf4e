/*
 * Clips an ImageView's drawing to a rectangle whose four corners are bent inward by quadratic
 * curves. onLayout caches the view's width and height after layout. setRadius turns a dp count
 * into pixels using the system display density. onDraw builds the clip path from those cached
 * fields and then lets ImageView draw inside it.
 */
package com.mobile.mbank.template.banner;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {

    /**
     * Corner radius in pixels. While it stays 0 the path is a plain rectangle, so the corners stay
     * square.
     */
    float radius = 0.0f;
    float width, height;

    public RoundImageView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 如果宽或高小于半径，无所谓圆角不圆角啦...
        if (width > radius && height > radius) {
            // Each edge stops radius short of a corner, and quadTo uses that corner as its control
            // point. For example, with radius 16 and width 300, the top edge runs from x=16 to
            // x=284, then curves through (300,0) to (300,16).
            Path path = new Path();
            //四个圆角
            path.moveTo(radius, 0);
            path.lineTo(width - radius, 0);
            path.quadTo(width, 0, width, radius);
            path.lineTo(width, height - radius);
            path.quadTo(width, height, width - radius, height);
            path.lineTo(radius, height);
            path.quadTo(0, height, 0, height - radius);
            path.lineTo(0, radius);
            path.quadTo(0, 0, radius, 0);
            //按照path裁切画布，超过部分不显示
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Read after super.onLayout so that the next onDraw clips to the current size.
        width = getWidth();
        height = getHeight();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRadius(int radius) {
        // For example, 8 on a display with density 2 gives 16 px. The density comes from the
        // system resources, not from this view's context.
        this.radius = Resources.getSystem().getDisplayMetrics().density * radius;
    }
}
