/*
 * Circular crop overlay: it paints a backdrop over everything outside a centred circle, then
 * strokes the circle's edge in white. The diameter is the width minus the horizontal padding on
 * each side. The view's size is read at the first draw where it is nonzero and then kept.
 */
package com.mobile.mbank.launcher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import app.scanner.StringTable;

class ClipImageCircleVorderView extends View {
    private int circleDiameter;
    /*边框宽度*/
    private int strokeWidth;

    /*控件高度*/
    private int viewHeight;
    /*控件宽度*/
    private int viewWidth;
    /*圆形的path*/
    private Path circlePath;
    /*边框的paint*/
    private final Paint borderPaint = new Paint();
    private Rect clipBounds;
    /*圆形外部背景的paint*/
    protected final Paint bgPaint = new Paint();
    //边框与左右边框距离
    private int horizontalPadding;
    private int verticalPadding;


    public ClipImageCircleVorderView(Context context) {
        super(context);
        init(context);
    }

    public ClipImageCircleVorderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClipImageCircleVorderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        //关闭硬件加速
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        /*圆形path*/
        circlePath = new Path();

        // Border thickness of 2 dp converted to pixels for the screen density.
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2, getResources().getDisplayMetrics());

        clipBounds = new Rect(0, 0, getWidth(), getHeight());

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (viewHeight == 0) {
            viewHeight = this.getHeight();
        }
        if (viewWidth == 0) {
            viewWidth = this.getWidth();
        }
        canvas.save();
        borderPaint.setStrokeWidth(strokeWidth);

        circleDiameter = viewWidth - 2*horizontalPadding;
        // For example, 1080x1920 with padding 40 gives a diameter of 1000 and a radius of 500,
        // centred at (540, 960).
        verticalPadding = (viewHeight - circleDiameter)/ 2;

        circlePath.addCircle(viewWidth / 2, viewHeight / 2, circleDiameter / 2, Path.Direction.CW);
        borderPaint.setColor(Color.parseColor("#FFFFFF"));
        bgPaint.setColor(Color.parseColor(StringTable.decode(78335)));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        /*圆行框*/
        canvas.clipPath(circlePath, Region.Op.DIFFERENCE);
        canvas.drawRect(0, 0, viewWidth, viewHeight, bgPaint);
        // Restores the clip before stroking, so the white border shows on both sides of the
        // circle's edge rather than only outside it.
        canvas.restore();
        canvas.drawPath(circlePath, borderPaint);
    }

    public void setHorizontalPadding(int space) {
        this.horizontalPadding = space;

    }

}
