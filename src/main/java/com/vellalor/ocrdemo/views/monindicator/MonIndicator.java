/*
 * Custom view that draws five filled circles in a centred row and animates their sizes by
 * redrawing itself on every frame. The constructor reads radius, spacing and a cycle length from
 * XML attributes, falling back to screen-width defaults from ParamsCreator, and turns them into a
 * per-frame size step. Each onDraw first advances the first circle, which bounces between zero and
 * full diameter, then sizes the rest from it: the middle three step on their own but snap back to
 * fixed rest sizes whenever the first is at its rest size, and the last is always the first's
 * complement. All five share one Paint and one RectF.
 */
package com.vellalor.ocrdemo.views.monindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.vellalor.ocrdemo.R;

import java.util.ArrayList;
import java.util.List;

public class MonIndicator extends View {

    /**
     * Field initialisers run after the View constructor has stored the context, so getContext()
     * already returns the context passed in.
     */
    private final ParamsCreator paramsCreator = new ParamsCreator ( getContext() );
    private final int[] colors = { 0xff02a6ca , 0xff02a6ca , 0xff02a6ca , 0xff02a6ca , 0xff02a6ca };
    private final Paint paint = new Paint();
    private final RectF arcRect = new RectF();
    /**
     * Holds five entries after initCircles, in left-to-right order; the size and position maths
     * below depend on that count.
     */
    private List<MonIndicator.CircleWrapper> circleWrappers;
    private int circleRadius;
    private int circleSpacing;
    /**
     * Diameter change in pixels per frame, recomputed in the constructor and never below 1.
     */
    private int speed = 2;

    public MonIndicator(Context context) {
        this(context, null);
    }

    public MonIndicator(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.monindicator);
        // getDimension converts the XML dimension to pixels and the result is truncated to int;
        // the defaults are already pixel values.
        circleRadius = (int)typedArray.getDimension(R.styleable.monindicator_circleRadius, paramsCreator.getDefaultCircleRadius());
        circleSpacing = (int)typedArray.getDimension(R.styleable.monindicator_circleSpacing, paramsCreator.getDefaultCircleSpacing());
        int i = typedArray.getInt(R.styleable.monindicator_cycle, 2000);
        i /= 2;
        // Two diameters divided by the truncated (83 × half-cycle / 1000). With the default 2000
        // the divisor is 83: radius 50 gives 100/83 ≈ 1.2, cast to 1; radius 30 gives 0.72, cast
        // to 0 and raised to 1 below. A cycle of 500 gives divisor 20, so radius 50 steps by 5.
        speed = (int)((1.0D * (double)circleRadius * 2.0D) / (int)(83.0D * ((double)i * 1.0D / 1000.0D)));
        speed = speed > 0 ? speed : 1;
        typedArray.recycle();


        // Must follow the radius calculation, because every maxSize and restSize is derived from
        // circleRadius.
        initCircles();
    }

    private void initCircles() {
        circleWrappers = new ArrayList<>();

        // Sizes are diameters in pixels; rest sizes step down by quarters, e.g. radius 50 gives
        // 100, 75, 50, 25 and 0. Only the first circle starts shrinking.
        int maxSize = circleRadius * 2;

        CircleWrapper circleWrapper1 = new CircleWrapper();
        circleWrapper1.maxSize = maxSize;
        circleWrapper1.restSize = maxSize;
        circleWrapper1.currentSize = circleWrapper1.restSize;
        circleWrapper1.direction = -1;
        circleWrappers.add(circleWrapper1);

        CircleWrapper circleWrapper2 = new CircleWrapper();
        circleWrapper2.maxSize = maxSize;
        circleWrapper2.restSize = (int)(0.75D * (double)maxSize);
        circleWrapper2.currentSize = circleWrapper2.restSize;
        circleWrapper2.direction = 1;
        circleWrappers.add(circleWrapper2);

        CircleWrapper circleWrapper3 = new CircleWrapper();
        circleWrapper3.maxSize = maxSize;
        circleWrapper3.restSize = (int)(0.5D * (double)maxSize);
        circleWrapper3.currentSize = circleWrapper3.restSize;
        circleWrapper3.direction = 1;
        circleWrappers.add(circleWrapper3);

        CircleWrapper CircleWrapper4 = new CircleWrapper();
        CircleWrapper4.maxSize = maxSize;
        CircleWrapper4.restSize = (int)(0.25D * (double)maxSize);
        CircleWrapper4.currentSize = CircleWrapper4.restSize;
        CircleWrapper4.direction = 1;
        circleWrappers.add(CircleWrapper4);

        CircleWrapper circleWrapper5 = new CircleWrapper();
        circleWrapper5.maxSize = maxSize;
        circleWrapper5.restSize = 0;
        circleWrapper5.currentSize = circleWrapper5.restSize;
        circleWrapper5.direction = 1;
        circleWrappers.add(circleWrapper5);

    }

    /**
     * Must run before the other draw methods each frame, since they read the first circle's size
     * after this update.
     */
    private void drawFirstCircle(Canvas canvas) {
        paint.setColor(colors[0]);
        CircleWrapper circleWrapper = circleWrappers.get(0);
        // Bounces at both ends and clamps so the size lands exactly on maxSize or 0; landing
        // exactly on maxSize is what lets the other circles detect the rest size.
        circleWrapper.currentSize += speed * circleWrapper.direction;
        if(circleWrapper.currentSize >= circleWrapper.maxSize) {
            circleWrapper.direction = -1;
            circleWrapper.currentSize = circleWrapper.maxSize;
        }

        if(circleWrapper.currentSize <= 0) {
            circleWrapper.direction = 1;
            circleWrapper.currentSize = 0;
        }

        // The row is five diameters plus four gaps; half of it subtracted from the view centre
        // gives the left edge, plus the radius gives this centre. E.g. radius 50, spacing 12,
        // width 1000: row 548, left edge 226, centre 276.
        int i = circleRadius * 2 * circleWrappers.size();
        int cx = getWidth() / 2 - (i + (circleWrappers.size() - 1) * circleSpacing) / 2 + circleRadius;
        int cy = getHeight() / 2;
        arcRect.left = cx - circleWrapper.currentSize / 2;
        arcRect.top = cy - circleWrapper.currentSize / 2;
        arcRect.right = arcRect.left + circleWrapper.currentSize;
        arcRect.bottom = arcRect.top + circleWrapper.currentSize;
        // A full 360-degree sweep with FILL style paints a solid disc filling arcRect.
        canvas.drawArc(arcRect, 0.0F, 360F, false, paint);
    }

    private void drawSecondCircle(Canvas canvas) {
        paint.setColor(colors[1]);
        MonIndicator.CircleWrapper circleWrapper = circleWrappers.get(1);
        MonIndicator.CircleWrapper circleWrapper1 = circleWrappers.get(0);
        // When the first circle sits at its rest size (full diameter), this circle resets to its
        // own rest size, realigning the phases once per bounce; otherwise it bounces like the
        // first.
        if(circleWrapper1.currentSize == circleWrapper1.restSize){
            circleWrapper.currentSize = circleWrapper.restSize;
        } else {
            circleWrapper.currentSize += speed * circleWrapper.direction;
            if(circleWrapper.currentSize >= circleWrapper.maxSize) {
                circleWrapper.direction = -1;
                circleWrapper.currentSize = circleWrapper.maxSize;
            }
            if(circleWrapper.currentSize <= 0) {
                circleWrapper.direction = 1;
                circleWrapper.currentSize = 0;
            }
        }

        int i = circleRadius * 2 * circleWrappers.size();
        // Shifted one slot, maxSize plus spacing, right of the first centre; in the example 276 +
        // 112 = 388.
        int cx = getWidth() / 2 - (i + (circleWrappers.size() - 1) * circleSpacing) / 2 + (circleWrapper.maxSize + circleSpacing) + circleRadius / 1;
        int cy = getHeight() / 2;
        arcRect.left = cx - circleWrapper.currentSize / 2;
        arcRect.top = cy - circleWrapper.currentSize / 2;
        arcRect.right = arcRect.left + circleWrapper.currentSize;
        arcRect.bottom = arcRect.top + circleWrapper.currentSize;
        canvas.drawArc(arcRect, 0.0F, 360F, false, paint);
    }

    private void drawThirdCircle(Canvas canvas) {
        paint.setColor(colors[2]);
        MonIndicator.CircleWrapper circleWrapper = circleWrappers.get(2);
        MonIndicator.CircleWrapper circleWrapper1 = circleWrappers.get(0);
        if(circleWrapper1.currentSize == circleWrapper1.restSize) {
            circleWrapper.currentSize = circleWrapper.restSize;
        } else {
            circleWrapper.currentSize += speed * circleWrapper.direction;
            if(circleWrapper.currentSize >= circleWrapper.maxSize) {
                circleWrapper.direction = -1;
                circleWrapper.currentSize = circleWrapper.maxSize;
            }
            if(circleWrapper.currentSize <= 0) {
                circleWrapper.direction = 1;
                circleWrapper.currentSize = 0;
            }
        }
        int i = circleRadius * 2 * circleWrappers.size();
        // Two slots right, e.g. 276 + 224 = 500, the view centre in the example.
        int cx = getWidth() / 2 - (i + (circleWrappers.size() - 1) * circleSpacing) / 2 + (circleWrapper.maxSize + circleSpacing) * 2 + circleRadius / 1;
        int cy = getHeight() / 2;
        arcRect.left = cx - circleWrapper.currentSize / 2;
        arcRect.top = cy - circleWrapper.currentSize / 2;
        arcRect.right = arcRect.left + circleWrapper.currentSize;
        arcRect.bottom = arcRect.top + circleWrapper.currentSize;
        canvas.drawArc(arcRect, 0.0F, 360F, false, paint);
    }

    private void drawFourthCircle(Canvas canvas) {
        paint.setColor(colors[3]);
        MonIndicator.CircleWrapper circleWrapper = circleWrappers.get(3);
        MonIndicator.CircleWrapper circleWrapper1 = circleWrappers.get(0);
        if(circleWrapper1.currentSize == circleWrapper1.restSize) {
            circleWrapper.currentSize = circleWrapper.restSize;
        } else {
            circleWrapper.currentSize += speed * circleWrapper.direction;
            if(circleWrapper.currentSize >= circleWrapper.maxSize) {
                circleWrapper.direction = -1;
                circleWrapper.currentSize = circleWrapper.maxSize;
            }
            if(circleWrapper.currentSize <= 0) {
                circleWrapper.direction = 1;
                circleWrapper.currentSize = 0;
            }
        }
        int i = circleRadius * 2 * circleWrappers.size();
        // Three slots right, 612 in the example.
        int cx = getWidth() / 2 - (i + (circleWrappers.size() - 1) * circleSpacing) / 2 + (circleWrapper.maxSize + circleSpacing) * 3 + circleRadius / 1;
        int cy = getHeight() / 2;
        arcRect.left = cx - circleWrapper.currentSize / 2;
        arcRect.top = cy - circleWrapper.currentSize / 2;
        arcRect.right = arcRect.left + circleWrapper.currentSize;
        arcRect.bottom = arcRect.top + circleWrapper.currentSize;
        canvas.drawArc(arcRect, 0.0F, 360F, false, paint);
    }

    private void drawFifthCircle(Canvas canvas) {
        paint.setColor(colors[4]);
        MonIndicator.CircleWrapper circleWrapper = circleWrappers.get(4);
        MonIndicator.CircleWrapper circleWrapper1 = circleWrappers.get(0);
        // This size is always the first circle's complement: when the first is full this one is 0,
        // and the reverse.
        circleWrapper.currentSize = circleWrapper.maxSize - circleWrapper1.currentSize;
        int i = circleRadius * 2 * circleWrappers.size();
        // Four slots right, e.g. 724; at full size its right edge is 774, matching the row end 226
        // + 548.
        int cx = getWidth() / 2 - (i + (circleWrappers.size() - 1) * circleSpacing) / 2 + (circleWrapper.maxSize + circleSpacing) * 4 + circleRadius / 1;
        int cy = getHeight() / 2;
        arcRect.left = cx - circleWrapper.currentSize / 2;
        arcRect.top = cy - circleWrapper.currentSize / 2;
        arcRect.right = arcRect.left + circleWrapper.currentSize;
        arcRect.bottom = arcRect.top + circleWrapper.currentSize;
        canvas.drawArc(arcRect, 0.0F, 360F, false, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        drawFirstCircle(canvas);
        drawSecondCircle(canvas);
        drawThirdCircle(canvas);
        drawFourthCircle(canvas);
        drawFifthCircle(canvas);
        // Requests another draw at once, so the animation runs every frame while the view is
        // drawn.
        invalidate();
    }

    private int getDefaultHeight() {
        return circleRadius * 2;
    }

    /**
     * Five diameters plus four gaps, e.g. 548 for radius 50 and spacing 12.
     */
    private int getDefaultWidth() {
        return circleRadius * 2 * circleWrappers.size() + (circleWrappers.size() - 1) * circleSpacing;
    }

    private int measureHeight(int heightMeasureSpec) {
        int size = View.MeasureSpec.getSize(heightMeasureSpec);
        int mode = View.MeasureSpec.getMode(heightMeasureSpec);
        // EXACTLY keeps the given size, AT_MOST caps the default at the limit, UNSPECIFIED uses
        // the default.
        switch (mode) {
            case MeasureSpec.AT_MOST:
                size = Math.min(getDefaultHeight(), size);
                break;
            case MeasureSpec.UNSPECIFIED:
                size = getDefaultHeight();
                break;
        }
        return size;
    }

    private int measureWidth(int widthMeasureSpec) {
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int mode = View.MeasureSpec.getMode(widthMeasureSpec);
        switch (mode) {
            case MeasureSpec.AT_MOST:
                size = Math.min(getDefaultWidth(), size);
                break;
            case MeasureSpec.UNSPECIFIED:
                size = getDefaultWidth();
                break;
        }
        return size;
    }


    /**
     * Per-circle state: direction is +1 or -1, and the three sizes are diameters in pixels.
     */
    private class CircleWrapper {
        private int direction;
        private int currentSize;
        private int restSize;
        private int maxSize;
    }



    /**
     * Copies at most five colours in order; a null or empty array is ignored, extra entries are
     * dropped, and circles past a shorter array keep their colour. The new colours appear on the
     * next frame.
     */
    public void setColors(int[] newColors){
        if(newColors == null || newColors.length == 0){
            return;
        }
        for (int i = 0; i < newColors.length; i++) {
            if(i >= colors.length){
                break;
            }
            colors[i] = newColors[i];
        }
    }


}
