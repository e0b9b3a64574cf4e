/*
 * Mirror image of the left-to-right bar: the knob is drawn 20px from the left edge, and the track,
 * green fill and moving bitmap grow leftward from the right edge. The fill length is the measured
 * width split into 30 steps, times progress. maxProgress and resetProgress work as in the
 * left-to-right bar: the first paints the full track green, the second hides the fill and moves
 * the bitmap off the right edge. The flag setters don't invalidate, and releaseGC nulls the
 * bitmaps that onDraw reads without checks.
 */
package com.vellalor.ocrdemo.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.vellalor.ocrdemo.R;

public class CustomProgressBar extends ProgressBar{

    /**
     * Copy of the progress value set in setProgress; onDraw reads this copy.
     */
    private int progress;
    /**
     * 随进度移动的图标
     */
    private Bitmap barBitmap;

    private int barResId = 0;
    /**
     * 进度条末端的图标
     */
    private Bitmap knobBitmap;

    private int knobResId = R.mipmap.progressbar_quan;
    private boolean maxProgress = false;

    private boolean resetProgress = false;
    public CustomProgressBar(Context context) {
        super(context);
        init();
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    Paint paint;
    LinearGradient linearGradient;

    private void init() {
        //初始化自己的画笔
        paint = new Paint();

        barResId = R.mipmap.progressbar_baizuo;
        barBitmap = BitmapFactory.decodeResource(getResources(), barResId);
        knobBitmap = BitmapFactory.decodeResource(getResources(), knobResId);
    }


    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //先绘制左侧末端的图标

        canvas.drawBitmap(knobBitmap, 20, barBitmap.getHeight() / 8, null);

        //计算当前进度应该绘制到什么位置，总宽度按30份划分
        int offset = getMeasuredWidth() / 30 * progress;
        // Left edge of the moving bitmap. Example: width 600 and progress 10 give offset 200, so
        // the bitmap is drawn at x = 400.
        int width = getMeasuredWidth() - offset;

        linearGradient = new LinearGradient(getMeasuredWidth(), 0, 0, 0,
                            new int[]{0x99FFFFFF , 0x50FFFFFF}, null,
                            Shader.TileMode.MIRROR);

        paint.setShader(linearGradient);
        paint.setStrokeWidth(20);
        // Track runs from the right edge to the knob's right side, at x = 20 plus the knob width.
        canvas.drawLine(getMeasuredWidth(), barBitmap.getHeight() / 2 , knobBitmap.getWidth() + 20, barBitmap.getHeight() / 2,paint);

        //通过canvas绘制bar。
        if(!this.maxProgress ) {
            if(!this.resetProgress){  //if reset to zero, do not draw the progress bar
                linearGradient = new LinearGradient(getMeasuredWidth(), 0, 0, 0,
                        new int[]{0x990AFF7A, 0x990AFF7A}, null,
                        Shader.TileMode.MIRROR);
                paint.setShader(linearGradient);
                paint.setStrokeWidth(20);
                // The fill stops one knob width to the right of the bitmap's left edge. Example:
                // width 600, progress 10 and a 30px knob end the fill at 600 - 200 + 30 = 430.
                canvas.drawLine(getMeasuredWidth(), barBitmap.getHeight() / 2 , getMeasuredWidth() - offset + knobBitmap.getWidth(), barBitmap.getHeight() / 2,paint);
            }
        }else{
            linearGradient =new LinearGradient(getMeasuredWidth(), 0, 0, 0,
                    new int[] { 0x990AFF7A , 0x990AFF7A }, null,
                    Shader.TileMode.MIRROR);
            paint.setShader(linearGradient);
            paint.setStrokeWidth(20);
            // Same span as the track, drawn solid green, so the whole bar reads as full.
            canvas.drawLine(getMeasuredWidth(), barBitmap.getHeight() / 2 , knobBitmap.getWidth() + 20, barBitmap.getHeight() / 2,paint);
        }
        if(!this.resetProgress) {
            canvas.drawBitmap(barBitmap, width, 0, null);
        }else{
            // The reset case draws the bitmap starting at the measured width, past the visible
            // right edge.
            canvas.drawBitmap(barBitmap, getMeasuredWidth(), 0, null);
        }
    }

    /**
     * Recycles both bitmaps and nulls them; repeat calls skip bitmaps that are already null or
     * recycled.
     */
    public void releaseGC() {
        if (barBitmap != null && !barBitmap.isRecycled()) {
            barBitmap.recycle();
            barBitmap = null;
        }
        if (knobBitmap != null && !knobBitmap.isRecycled()) {
            knobBitmap.recycle();
            knobBitmap = null;
        }
    }

    public void setIcon(int iconResId) {
            this.barBitmap = BitmapFactory.decodeResource(getResources(),iconResId);
            invalidate();
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        this.progress = progress;
    }

    /**
     * Replaces the left-end knob; no invalidate, so it shows on the next redraw.
     */
    public void setLeftBm(int iconResId) {
        this.knobResId = iconResId;
        this.knobBitmap = BitmapFactory.decodeResource(getResources(), knobResId);
    }

    public void setMaxProgress(boolean boolvalue) {
        this.maxProgress = boolvalue;
    }

    public void setResetProgress(boolean boolvalue) {
        this.resetProgress = boolvalue;
    }
}
