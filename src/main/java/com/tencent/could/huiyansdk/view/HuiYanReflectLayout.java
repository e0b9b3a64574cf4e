package com.tencent.could.huiyansdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Background of the check page. During the light-reflect step the screen is lit with the colour
 * that colorFilter gives white.
 */
public class HuiYanReflectLayout extends FrameLayout {
    public View reflectTarget;
    public ColorMatrixColorFilter colorFilter;
    private final Paint reflectPaint = new Paint();

    public HuiYanReflectLayout(Context context) {
        this(context, null);
    }

    public HuiYanReflectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        reflectTarget = this;
        reflectPaint.setColor(Color.WHITE);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (colorFilter != null) {
            reflectPaint.setColorFilter(colorFilter);
            canvas.drawPaint(reflectPaint);
        }
    }
}
