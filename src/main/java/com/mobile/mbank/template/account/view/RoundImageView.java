/*
 * An ImageView that clips its drawing to a rounded rectangle. The default radius of 7.8 is scaled
 * by the system display density in the constructor, and setRadius replaces it with a scaled
 * integer. onLayout caches the view size, and onDraw builds a path of four straight edges joined
 * by quadratic corner curves, then clips the canvas before the image is drawn.
 */
package com.mobile.mbank.template.account.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {

    float radius = 7.8f;
    float width, height;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = Resources.getSystem().getDisplayMetrics().density;
        // The value is now in pixels. For example, at density 2 the radius becomes 15.6 px.
        radius = density * radius;
    }

    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping happens only when both sides exceed the radius. Before the first layout, width
        // and height are 0, so the image draws unclipped.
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
            // Each quadTo uses the true corner as its control point, which rounds the corner
            // between the two edge points at the radius distance.
            path.quadTo(0, 0, radius, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    /**
     * The new radius takes effect at the next onDraw.
     */
    public void setRadius(int radius) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        this.radius = density * radius;
    }
}
