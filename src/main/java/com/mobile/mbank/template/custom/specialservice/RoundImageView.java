/*
 * Draws an ImageView's content clipped to a rounded rectangle. onLayout records the view's size.
 * onDraw then builds a path from straight edges and quadratic-curve corners, clips the canvas to
 * it, and lets ImageView draw into the clipped area. The corner radius is kept in pixels and
 * defaults to 15 dp.
 */
package com.mobile.mbank.template.custom.specialservice;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {

    /**
     * Kept in pixels: the dp value is scaled by the system display density, so the default is 30
     * px at density 2.0.
     */
    float radius = 15 * Resources.getSystem().getDisplayMetrics().density;
    /**
     * These stay 0 until the first onLayout, so nothing is clipped before the view has been laid
     * out.
     */
    float width,height;

    public RoundImageView(Context context) {
        this(context,null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs ,0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //这个方法设置ImageView的圆角弧度
    public void setRadius(int radius){
        // Takes dp, not pixels: setRadius(10) at density 3.0 stores 30. No redraw is requested
        // here, so the new radius appears on the next draw.
        this.radius = radius * Resources.getSystem().getDisplayMetrics().density;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // Clips only when both sides exceed the radius. For example, a 20×100 view with a 30 px
        // radius is drawn unclipped.
        if (width > radius && height > radius) {
            //先将canvas裁剪成path路径的圆角范围
            Path path = new Path();
            path.moveTo(radius, 0);
            path.lineTo(width - radius, 0);
            // Each corner is a quadratic curve whose control point is the rectangle's own corner,
            // so the curve ends exactly one radius along each edge.
            path.quadTo(width, 0, width, radius);
            path.lineTo(width, height - radius);
            path.quadTo(width, height, width - radius, height);
            path.lineTo(radius, height);
            path.quadTo(0, height, 0, height - radius);
            path.lineTo(0, radius);
            path.quadTo(0, 0, radius, 0);
            canvas.clipPath(path);
        }
        //再在剪切好的canvas上绘制图片
        super.onDraw(canvas);
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //获取 imageView 的宽和高
        width = getWidth();
        height = getHeight();
    }
}
