/*
 * A LinearLayout that paints its own rounded background and an optional one-pixel border instead
 * of relying on a background drawable. The fill color and corner radius come from the constructor,
 * the border color comes from a fixed table entry, and isBorder switches the border on or off.
 * Both are drawn in onDraw after the superclass, and the radius is used in pixels as given,
 * without density scaling.
 */
package com.mobile.mbank.common.api.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;

import app.scanner.StringTable;

public class LPLinearlayout extends LinearLayout {

    Context context_;
    String bgColor;
    int bgAngle;
    /**
     * Public so callers can turn the border off; changing it does not trigger a redraw.
     */
    public boolean isBorder = true;

    /**
     * radio is stored as the corner radius in pixels for both the fill and the border.
     */
    public LPLinearlayout(Context context, String color, int radio) {
        super(context);
        this.context_ = context;
        bgColor = color;
        bgAngle = radio;
        //设置背景为透明
        super.setBackgroundDrawable(new ColorDrawable(0));
    }


    private void drawBackground(Canvas canvas) {
        RectF rectf = new RectF(0, 0, getWidth(), getHeight());
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor(bgColor));
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rectf, (float) bgAngle, (float) bgAngle, mPaint);
    }

    private void drawBorder(Canvas canvas) {
        // Subtracting 1 keeps the right and bottom edges of the stroke inside the view's width and
        // height.
        RectF r = new RectF(0, 0, getWidth() - 1, getHeight() - 1);
        Paint p = new Paint();

        String border_color = StringTable.get(62242);
        int color = Color.parseColor(border_color);
        p.setStyle(Paint.Style.STROKE);// 设置空心
        p.setAntiAlias(true);// 设置画笔的锯齿效果
        p.setColor(color);
        p.setStrokeWidth(1);
        canvas.drawRoundRect(r, (float) bgAngle, (float) bgAngle, p); //圆角矩形
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        if (isBorder) {
            drawBorder(canvas);
        }

    }
}
