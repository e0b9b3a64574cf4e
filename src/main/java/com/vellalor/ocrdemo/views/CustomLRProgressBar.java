/*
 * Draws a left-to-right progress bar on top of ProgressBar's own drawing: a knob bitmap at the
 * right end, a faded white track, a green fill and a bar bitmap that moves with progress. The fill
 * length is the measured width split into 30 steps, times the stored progress, so progress is
 * meant to run from 0 to 30, though nothing enforces it. maxProgress paints the whole track green
 * whatever the progress is. resetProgress hides the fill and pushes the bar bitmap past the right
 * edge. The two flag setters don't call invalidate, so their effect shows on the next redraw.
 * onDraw uses both bitmaps without null checks, so call releaseGC only once the view no longer
 * draws.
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

public class CustomLRProgressBar extends ProgressBar{

    /**
     * Copy of the progress value kept by the setProgress override; onDraw reads this copy.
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

    /**
     * When true, the full track is drawn green, ignoring progress.
     */
    private boolean maxProgress = false;

    /**
     * When true, the bar is drawn as if at 0%: no green fill, and the bar bitmap is placed off the
     * right edge.
     */
    private boolean resetProgress = false;

    public CustomLRProgressBar(Context context) {
        super(context);
        init();
    }

    public CustomLRProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomLRProgressBar(Context context, AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    Paint paint;
    LinearGradient linearGradient;

    private void init() {
        //初始化自己的画笔
        paint = new Paint();

        // Decoded once. Its height sets the vertical placement: the track runs at half its height
        // and the knob is drawn at an eighth of it.
        barResId = R.mipmap.proressbarlvyou;
        barBitmap = BitmapFactory.decodeResource(getResources(), barResId);
        knobBitmap = BitmapFactory.decodeResource(getResources(), knobResId);
    }


    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //通过getMeasuredWidth()获取到的view宽度一般指没有noPadding的
        //先绘制进去，从右边画进去，right - 滑块宽度
        canvas.drawBitmap(knobBitmap, getMeasuredWidth() - knobBitmap.getWidth() - 20, barBitmap.getHeight() / 8, null);
        //计算当前进度应该绘制到什么位置，总宽度按30份划分
        int offset = getMeasuredWidth() / 30 * progress;
        // Puts the bar bitmap's right edge at the end of the fill. Example: width 600 and progress
        // 10 give 600/30 = 20 per step, so offset is 200; a 40px bitmap then spans 160 to 200. The
        // division happens first, so a width of 610 also gives 20 per step.
        int width = offset - barBitmap.getWidth();
        /**
         * 最底下的背景线。
         */
        linearGradient =new LinearGradient(getMeasuredWidth(), 0,  0, 0,
                new int[] { 0x50FFFFFF, 0x99FFFFFF }, null,
                Shader.TileMode.MIRROR);
        paint.setShader(linearGradient);

        paint.setStrokeWidth(20);

        // The track stops at the knob's left edge, which is the knob width plus a 20px margin in
        // from the right.
        canvas.drawLine(0, barBitmap.getHeight() / 2, getMeasuredWidth() - knobBitmap.getWidth() - 20, barBitmap.getHeight() / 2,paint);


        //通过canvas绘制bar。
        if(!this.maxProgress) {
            //如果已重置，也当成0%，不绘制进度条
            if(!this.resetProgress) {
                // Stroke 22 is thicker than the track's 20, so the green fill covers the track.
                // The end point is offset, which is not clamped to the knob edge.
                linearGradient = new LinearGradient(0, 0, getMeasuredWidth(), 0,
                        new int[]{0x500AFF7A, 0x990AFF7A}, null,
                        Shader.TileMode.MIRROR);
                paint.setShader(linearGradient);
                paint.setStrokeWidth(22);
                canvas.drawLine(0, barBitmap.getHeight() / 2, offset, barBitmap.getHeight() / 2, paint);
            }
        }else{
            // Full-length solid green line up to the knob edge. The bar bitmap below still follows
            // progress unless reset is also set.
            linearGradient =new LinearGradient(0, 0, getMeasuredWidth(), 0,
                    new int[] { 0x990AFF7A, 0x990AFF7A }, null,
                    Shader.TileMode.MIRROR);
            paint.setShader(linearGradient);
            paint.setStrokeWidth(22);
            canvas.drawLine(0, barBitmap.getHeight() / 2, getMeasuredWidth() - knobBitmap.getWidth() - 20, barBitmap.getHeight() / 2, paint);
        }
        if(!this.resetProgress) {
            canvas.drawBitmap(barBitmap, width, 0, null);
        }else{
            // x equals the measured width, so the bitmap starts just past the right edge.
            canvas.drawBitmap(barBitmap, getMeasuredWidth(), 0, null);
        }
    }

    /**
     * Recycles and nulls both bitmaps; the isRecycled checks make repeat calls harmless.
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

    /**
     * Swaps the moving bitmap and redraws at once.
     */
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
     * Replaces the knob bitmap without invalidate; the new knob appears on the next redraw.
     */
    public void setRightBm(int iconResId) {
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
