package com.mobile.mbank.template.imgtext.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Image-text row root that can draw a one-pixel line along its bottom edge.
 */
public class BorderRelativeLayout extends RelativeLayout {
    private final Paint paint = new Paint();
    private boolean needBottomBorder;

    public BorderRelativeLayout(Context context) {
        this(context, null);
    }

    public BorderRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FFE5E5E5"));
        setWillNotDraw(false);
    }

    public void setNeedBottomBorder(boolean needBottomBorder) {
        this.needBottomBorder = needBottomBorder;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (needBottomBorder) {
            canvas.drawRect(0, getHeight() - 1, getWidth(), getHeight(), paint);
        }
    }
}
