/*
 * Draws a rounded, semi-transparent button with its text, entirely by itself in onDraw, using the
 * size, colors and text passed to the constructor or to setType rather than TextView's normal
 * layout. Colors are strings parsed with Color.parseColor on every draw. The optional border is
 * drawn last, over the fill and the text. Width and height are pixels that define the drawn shape,
 * not the measured size of the view.
 */
package com.mobile.mbank.common.api.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mobile.mbank.common.api.utils.Utils;

public class LPButtonView extends TextView {


    int widht_;
    int height_;
    int textSize_;
    String bgColor_;
    String valueColor_;
    Paint paint;
    String value_;
    /**
     * Alpha for the background fill; onDraw replaces a value of 0 or below with 160.
     */
    int alpha_ = 160;
    String border_color;

    /**
     * Width and height are pixels; textSize is scaled through Utils.getScaledValueX at draw time.
     */
    public LPButtonView(Context c, String bgColor, int width, int height,
                        String value, String color, int textSize) {
        super(c);
        this.widht_ = width;
        this.height_ = height;
        this.bgColor_ = bgColor;
        paint = new Paint();

        this.value_ = value;
        valueColor_ = color;
        textSize_ = textSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(Color.parseColor(bgColor_));
        // Example: setType with lbAlpha 0 gives 160 here, while 255 draws an opaque fill.
        if (alpha_ > 0) {
            paint.setAlpha(alpha_);
        } else {
            paint.setAlpha(160);
        }
        RectF rectF = new RectF(0, 0, widht_, height_);
        // Drawn after super.onDraw, so it covers whatever TextView itself painted.
        canvas.drawRoundRect(rectF, Utils.getScaledValueX(getContext(), 5), Utils.getScaledValueX(getContext(), 5), paint); //矩型

        //设置vlaue
        paint.reset();//重置
        paint.setColor(Color.parseColor(valueColor_));    //设置文字颜色
        paint.setAntiAlias(true);// 设置画笔的锯齿效果
        paint.setTextSize(Utils.getScaledValueX(getContext(), textSize_));
        // Example: with widht_ 200 and a text width of 80, the text starts at x 60; the baseline
        // sits 15 scaled units above the bottom edge and is not centered by font metrics.
        float textWidth = paint.measureText(value_);
        canvas.drawText(value_, (widht_ - textWidth) / 2, height_ - Utils.getScaledValueX(getContext(), 15), paint);

        // The border is optional; its stroke width and corner radius are scaled the same way as
        // the fill.
        if(!TextUtils.isEmpty(border_color)) {
            paint.reset();//重置
            RectF rect = new RectF(0, 0, widht_, height_);
            paint.setStyle(Paint.Style.STROKE);// 设置空心
            paint.setAntiAlias(true);// 设置画笔的锯齿效果
            int color = Color.parseColor(border_color);
            paint.setColor(color);// 设置边框颜色
            paint.setStrokeWidth(Utils.getScaledValueX(getContext(), 2));
            canvas.drawRoundRect(rect, Utils.getScaledValueX(getContext(), 5),
                    Utils.getScaledValueX(getContext(), 5), paint); //圆角矩形
        }

    }

    /**
     * Replaces every drawing parameter and the paint but does not call invalidate, so the change
     * only appears on the next redraw.
     */
    public void setType(Context c, String bgColor, int width, int height,
                        String value, String color, int textSize, int lbAlpha) {
        this.widht_ = width;
        this.height_ = height;
        this.bgColor_ = bgColor;
        paint = new Paint();

        this.value_ = value;
        valueColor_ = color;
        textSize_ = textSize;
        alpha_ = lbAlpha;

    }

    /**
     * Only the text changes; invalidate makes onDraw repaint it.
     */
    public void setValue(String value) {
        this.value_ = value;
        invalidate();
    }


    public LPButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * The color is parsed at draw time, and a null or empty value means no border; no redraw is
     * requested here.
     */
    public void setBorderColor(String color){
        this.border_color = color;
    }
}
