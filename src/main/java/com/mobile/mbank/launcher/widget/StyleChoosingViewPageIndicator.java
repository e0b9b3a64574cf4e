/*
 * Draws a three-dot page indicator with a differently colored dot sliding over the others.
 * initPaints converts fixed dp sizes to pixels, derives the dot spacing and the view's fixed size,
 * and builds both paints with colors parsed from StringTable strings. scroll takes a page position
 * and fractional offset, moves the highlighted dot in proportion and redraws. dispatchDraw paints
 * the plain dots first, then the highlighted one on top.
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

public class StyleChoosingViewPageIndicator extends LinearLayout {

    private final int dotCount = 3;
    private int dotRadius;
    private Paint dotPaint;
    private Paint selectedPaint;
    private int selectedX;
    private int leftMargin;
    private int dotX = 0;

    public StyleChoosingViewPageIndicator(Context context) {
        super(context);
        initPaints(context);
    }

    public StyleChoosingViewPageIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public StyleChoosingViewPageIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }
    private int dotStep;
    private int dotHeight;
    private int dotSize;
    private void initPaints(Context context){
        leftMargin = Utils.dip2px(context,6);
        dotHeight = Utils.dip2px(context,8);
        dotRadius = Utils.dip2px(context,3);
        dotSize = Utils.dip2px(context,8);
        // In dp terms, totalWidth is 2×8 + 3×3×2 + 2×6 = 46, dotStep is 8 + 6 = 14 and
        // maxSelectedX is 14×3 + 6 = 48.
        totalWidth = dotSize*2+dotRadius*dotCount*2+leftMargin*2;
        dotStep = dotSize+dotRadius*2;
        maxSelectedX = dotStep*dotCount+leftMargin;
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(Color.parseColor(StringTable.get(27118)));
        dotPaint.setStyle(Paint.Style.FILL);
        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setColor(Color.parseColor(StringTable.get(27119)));
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setStrokeCap(Paint.Cap.ROUND);
        selectedPaint.setStrokeWidth(dotRadius*2);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        // Dots are spaced dotStep apart from leftMargin plus half of dotHeight, all centered at y
        // = dotRadius so their tops touch the view's top edge.
        dotX = leftMargin+dotHeight/2;
        for (int i = 0 ;i<dotCount;i++){
            canvas.drawCircle(dotX,dotRadius,dotRadius,dotPaint);
            dotX+=dotStep;
        }
        // Uses the same half-dotHeight shift as the plain dots, so position 0 with offset 0 lands
        // exactly on the first dot.
        canvas.drawCircle(selectedX+dotHeight/2,dotRadius,dotRadius,selectedPaint);
        canvas.restore();
        super.dispatchDraw(canvas);
    }

    private int totalWidth;
    private int maxSelectedX;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Whatever size the parent offers, the measured size is fixed at totalWidth by dotHeight.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(totalWidth,dotHeight);
    }

    public void scroll(int position,float positionOffset){
        // For example, position 1 with offset 0.5 gives 1.5 × dotStep + leftMargin, halfway
        // between the second and third dots; results beyond maxSelectedX are ignored and the dot
        // stays where it was.
        int radiusDistance = (int) (dotStep * (positionOffset + position));
        radiusDistance += leftMargin;
        if (radiusDistance>maxSelectedX)return;
        selectedX = radiusDistance;
        invalidate();
    }

}
