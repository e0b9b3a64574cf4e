/*
 * Draws a page indicator made of four short horizontal bars, with a highlighted bar on top that
 * slides between them. init converts fixed dp sizes to pixels and derives the spacing, the total
 * width and the furthest highlight position. dispatchDraw paints the bars and then the highlight
 * at indicatorPosition. scroll moves that position from a page index plus a fractional offset,
 * then redraws.
 */
package com.mobile.mbank.launcher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.mobile.mbank.common.api.utils.Utils;

import app.scanner.StringTable;

public class ViewPageIndicator extends LinearLayout {
    private Paint normalPaint, selectedPaint;
    private int indicatorPosition;
    private int padding, strokeWidth, itemLength, step, itemGap, totalWidth, maxPosition;
    private int drawOffset;
    private final int count = 4;

    public ViewPageIndicator(Context context) {
        super(context);

        init(context);
    }

    public ViewPageIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public ViewPageIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        padding = Utils.dip2px(context, 6);
        itemLength = Utils.dip2px(context, 16);
        strokeWidth = Utils.dip2px(context, 2);
        itemGap = Utils.dip2px(context, 8);
        // At 1 px per dp: padding 6, gap 8 and stroke 2 give a width of 12 + 24 + 64 = 100 px.
        // step is 8 + 12 = 20, so the bars start at 6, 26, 46 and 66, and maxPosition is 6 + 80 =
        // 86.
        totalWidth = padding * 2 + itemGap * 3 + strokeWidth * 8 * 4;
        step = itemGap + strokeWidth * 6;
        maxPosition = padding + step * 4;

        normalPaint = new Paint();
        normalPaint.setAntiAlias(true);
        // Color.parseColor throws IllegalArgumentException if the table entry is not a color
        // string.
        normalPaint.setColor(Color.parseColor(StringTable.get(64758)));
        normalPaint.setStyle(Paint.Style.FILL);
        // The stroke is twice strokeWidth and the lines are drawn at y = strokeWidth, so each bar
        // covers the top 2 * strokeWidth pixels.
        normalPaint.setStrokeWidth(strokeWidth * 2);

        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setColor(Color.parseColor(StringTable.get(64759)));
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setStrokeWidth(strokeWidth * 2);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        drawOffset = padding;
        for (int i = 0; i < count; i++) {
            canvas.drawLine(drawOffset, strokeWidth, drawOffset + itemLength, strokeWidth, normalPaint);
            drawOffset += step;
        }
        canvas.drawLine(indicatorPosition, strokeWidth, indicatorPosition + itemLength, strokeWidth, selectedPaint);
        canvas.restore();
        // Any children are drawn after the bars, so they paint over them.
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever size super computed with the fixed width and a height of itemLength,
        // ignoring the parent's constraints.
        setMeasuredDimension(totalWidth, itemLength);
    }

    public void scroll(int position, float positionOffset) {
        int tempPosition;
        // With the sizes above, position 1 and offset 0.5 give 20 * 1.5 + 6 = 36. Values past
        // maxPosition (86) are dropped, and the highlight stays where it was.
        tempPosition = (int) (step * (position + positionOffset)) + padding;
        if (tempPosition > maxPosition) return;
        indicatorPosition = tempPosition;
        invalidate();
    }

}
