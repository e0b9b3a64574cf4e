/*
 * Draws a horizontal progress bar with a label bubble above it showing the current value plus a
 * suffix from StringTable. The constructor reads styled attributes first and then builds the
 * paints and bitmaps from those values. updateProgress stores a new value and schedules a redraw.
 * Each onDraw recomputes every position from viewWidth (taken in onMeasure), progress and
 * totalLength, and keeps the bubble inside the view at both ends. It paints the bubble, text,
 * track, filled part and bar bitmap in that order.
 */
package com.mobile.mbank.launcher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.scanner.StringTable;

import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.utils.Logcat;

public class DownloadingProgress extends View {

    /**
     * 进度条颜色
     */
    private int progressColor = 0x00F1140C;
    /**
     * 进度条畫軌道颜色
     */
    private int trackColor = 0x00EBEBEB;
    /**
     * 原点颜色
     */
    private int thumbColor = 0x00F1140C;
    /**
     * 进度内容背景图颜色
     */
    private int textBgColor = 0x00F1140C;
    /**
     * 进度内容字体颜色
     */
    private int textColor = 0x00FFFFFF;

    //进度条高度
    private float barHeight = 20;
    //文字到thumb距离
    private float topHeight = 22;
    //滑块直径
    private float sliderHeight = 28;
    //文字背景左右padding
    private float textPadding = 10;
    private float thumbPadding = 10;//斜线与thumb直径距离
    //文字大小
    private float textSize = 32;
    //进度最大值
    private long totalLength = 100;
    //当前进度
    private long progress = 10;

    private Paint progressPaint, trackPaint, textPaint, textBgPaint, bitmapPaint;
    private Bitmap textBgBitmap, progressBar;
    private BitmapFactory.Options decodeOptions;
    //文字背景pic
    private RectF textBgRect;

    private RectF trackRect;
    private RectF progressRect;

    //THUMB与背景空距
    private float startOffset;
    //轨迹长度
    private float trackLength;
    //圆与背景距离
    private float thumbX;

    private int viewWidth;
    private Rect textBounds;

    public DownloadingProgress(Context context) {
        this(context, null);
    }

    /**
     * Must run after loadAttributes, because each paint copies its colour and text size at
     * creation and nothing updates them later.
     */
    private void initPaints() {
        trackPaint = new Paint();
        trackPaint.setColor(trackColor);
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.FILL);
        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setColor(thumbColor);
        bitmapPaint.setStyle(Paint.Style.FILL);

        textBgPaint = new Paint();
        textBgPaint.setAntiAlias(true);
        textBgPaint.setColor(textBgColor);
        textBgPaint.setStyle(Paint.Style.FILL);
        textBounds = new Rect();

        progressBar = BitmapFactory.decodeResource(getResources(), R.mipmap.progress_bar);
        decodeOptions = new BitmapFactory.Options();
        textBgBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.progress_text_bg);
        textBgRect = new RectF();
        trackRect = new RectF();
        progressRect = new RectF();
    }

    /**
     * Reads the DownloadingProgress styleable by raw index, so these indices must match the order
     * of that declared styleable. progress and totalLength are read as int and widened back to
     * long.
     */
    private void loadAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext()
                .obtainStyledAttributes(attrs, com.mobile.mbank.launcher.R.styleable.DownloadingProgress);
        //轨迹颜色
        trackColor = typedArray.getColor(2, trackColor);
        //进度条颜色
        progressColor = typedArray.getColor(5, progressColor);
        //圆点颜色
        thumbColor = typedArray.getColor(3, thumbColor);
        //文字底色
        textBgColor = typedArray.getColor(7, textBgColor);
        //文字颜色
        textColor = typedArray.getColor(8, textColor);
        //文字大小
        textSize = typedArray.getDimension(12, textSize);
        //文字外大小，包括底色
        textPadding = typedArray.getDimension(10, textPadding);
        //圆点与边界距离
        thumbPadding = typedArray.getDimension(11, thumbPadding);
        //进度条直径
        barHeight = typedArray.getDimension(6, barHeight);
        //圆圈直径
        sliderHeight = typedArray.getDimension(4, sliderHeight);
        //文字高度
        topHeight = typedArray.getDimension(9, topHeight);
        //当前进度
        progress = typedArray.getInt(13, (int) progress);
        //进度最大值
        totalLength = typedArray.getInt(1, (int) totalLength);
        // Returns the TypedArray to the pool; it must not be read after this.
        typedArray.recycle();
    }

    public DownloadingProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
        initPaints();
    }

    private long getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String progressText = getProgress() + StringTable.decode(46640);
        textPaint.getTextBounds(progressText, 0, (getProgress() + StringTable.decode(46640)).length(), textBounds);
        Logcat.e(StringTable.decode(46642), StringTable.decode(46641) + String.valueOf(getProgress()).length());
        Logcat.e(StringTable.decode(46642), StringTable.decode(46643) + textBounds.width());
        final int textHeight = textBounds.height();
        // Example: viewWidth 328 and sliderHeight 28 give trackLength 300. With barHeight 20,
        // progress 10 and totalLength 100, thumbX = 10 + 300*10/100 = 40. totalLength is used as a
        // float divisor, so it must be positive.
        trackLength = viewWidth - sliderHeight;
        startOffset = barHeight / 2;
        thumbX = startOffset + trackLength * getProgress() / totalLength;
        float textStart = trackLength * getProgress() / totalLength;
        decodeOptions.outHeight = (int) (sliderHeight);
        float textRectStart;
        float textRectEnd;
        // The bubble half-width uses integer division of the text width. Example with text width
        // 40 and padding 10: at thumbX 40 the left edge is 10, which is in range, so the bubble
        // spans 10..70. At thumbX 10 the left edge would be -20, so the bubble is pinned to 0..60.
        if (thumbX - textBounds.width() / 2 - textPadding < 0) {//到达文字框左侧尽头
            textRectStart = 0;
            textRectEnd = textBounds.width() + textRectStart + textPadding * 2;
        } else if (thumbX + textBounds.width() / 2 + textPadding >= viewWidth) {//到达文字框右侧尽头
            textRectEnd = viewWidth;
            textRectStart = textRectEnd - textBounds.width() - textPadding * 2;
        } else {//文字正常跟随进度条走
            textRectStart = thumbX - textBounds.width() / 2 - textPadding;
            textRectEnd = thumbX + textBounds.width() / 2 + textPadding;
        }
        textBgRect.set(textRectStart, 0, textRectEnd, topHeight);
        Logcat.e(StringTable.decode(46642), StringTable.decode(46643) + (textRectEnd - textRectStart));
        Logcat.e(StringTable.decode(46642), StringTable.decode(46644) + textPadding);
        canvas.drawBitmap(textBgBitmap, null, textBgRect, textBgPaint);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // This baseline centres the text's ascent-to-descent box vertically within the bubble of
        // height topHeight.
        canvas.drawText(progressText, (textRectStart + textRectEnd) / 2, topHeight / 2 + (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent, textPaint);
        // The track sits below the bubble, centred inside the slider band. With topHeight 22,
        // sliderHeight 28 and barHeight 20 it spans y 26..46 across the full width.
        trackRect.set(0, topHeight + (sliderHeight - barHeight) / 2, viewWidth, topHeight + barHeight + (sliderHeight - barHeight) / 2);
        canvas.drawRoundRect(trackRect, barHeight / 2, barHeight / 2, trackPaint);
        // The filled part ends at the same x as thumbX.
        progressRect.set(0, topHeight + (sliderHeight - barHeight) / 2, startOffset + trackLength * getProgress() / totalLength, topHeight + barHeight + (sliderHeight - barHeight) / 2);
        canvas.drawRoundRect(progressRect, barHeight / 2, barHeight / 2, progressPaint);
        // The bar bitmap is drawn at its natural size, with its left edge at thumbX minus
        // startOffset and its top at the slider band.
        canvas.drawBitmap(progressBar, textStart, topHeight, bitmapPaint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width is the spec size whatever the mode; height is fixed at bubble plus slider band and
        // ignores heightMeasureSpec.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(viewWidth, (int) (topHeight + sliderHeight));
    }

    /**
     * There is no clamping, so a value above totalLength pushes the fill and bitmap past the
     * track. postInvalidate lets this be called off the UI thread.
     */
    public void updateProgress(long progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Does not redraw; the new maximum applies at the next onDraw.
     */
    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }
}
