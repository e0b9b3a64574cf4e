/*
 * Overlay for an image crop screen: it fills the area outside a centred square with one colour and
 * outlines the square with a stroke. The square's side is the view width minus the horizontal
 * padding on each side, recomputed on every draw.
 */
package com.mobile.mbank.launcher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.scanner.StringTable;

public class ClipImageBorderView extends View {
    private final int borderColor = Color.parseColor(StringTable.decode(28479));
    //边框宽度
    private int borderWidth = 1;
    //边框与左右边框距离
    private int horizontalPadding;
    private int verticalPadding;
    private int clipWidth;
    private final Paint paint;

    public ClipImageBorderView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制裁剪框四周的遮罩
        clipWidth = getWidth() - 2 * horizontalPadding;
        // Centres the square vertically; for example, 1080x1920 with padding 40 gives a side of
        // 1000 and 460 above and below. A padding of 0 makes the square as wide as the view.
        verticalPadding = (getHeight() - clipWidth) / 2;
        paint.setColor(Color.parseColor(StringTable.decode(28480)));
        paint.setStyle(Paint.Style.FILL);

        // left
        canvas.drawRect(0, 0, horizontalPadding, getHeight(), paint);
        // right
        canvas.drawRect(getWidth() - horizontalPadding, 0, getWidth(), getHeight(), paint);
        // top
        canvas.drawRect(horizontalPadding, 0, getWidth() - horizontalPadding, verticalPadding, paint);
        // bottom
        canvas.drawRect(horizontalPadding, getHeight() - verticalPadding, getWidth() - horizontalPadding,
                getHeight(), paint);

        // 绘制边框
        paint.setColor(borderColor);
        // borderWidth is in pixels here, converted from 1 dp in the constructor.
        paint.setStrokeWidth(borderWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(horizontalPadding, verticalPadding, getWidth() - horizontalPadding, getHeight()
                - verticalPadding, paint);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                borderWidth, getResources().getDisplayMetrics());
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    //传入边框四周空白的宽度
    public void setHorizontalPadding(int space) {
        // Value is in pixels; the view does not redraw on its own, so a new value shows on the
        // next draw.
        this.horizontalPadding = space;

    }
}
