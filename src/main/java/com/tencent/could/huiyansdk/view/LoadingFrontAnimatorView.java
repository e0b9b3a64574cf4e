/*
 * Draws a circular loading indicator with an optional bitmap scaled into a centred region and an
 * outer ring. The ring is a plain stroke when idle and a rotating start–mid–end colour gradient
 * while animating. onMeasure records the centre, onLayout turns it and the ratioX/ratioY scales
 * into arcBounds and circlePath, and onDraw reads them, so drawing relies on layout having run. An
 * endless 2-second animator feeds progress, which sets the ring's rotation; detaching cancels the
 * animator, and reattaching restarts it while animating is still true.
 */
package com.tencent.could.huiyansdk.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.could.huiyansdk.R;
import com.tencent.could.huiyansdk.utils.CommonUtils;

import app.scanner.StringTable;

public class LoadingFrontAnimatorView extends View {

    public Paint circlePaint;
    public Paint arcPaint;
    /**
     * Fraction from 0 to 1 of one full ring rotation, written from animator updates.
     */
    public float progress = 0;
    public Point center;
    public Path circlePath;

    public int startColor = 0;
    public int endColor = 0;
    public int midColor = 0;
    public int circleColor = 0;

    public ValueAnimator animator;
    public RectF arcBounds;

    public Bitmap bitmap;
    public Paint bitmapPaint;
    public boolean showBitmap = true;
    public boolean bitmapLoaded = false;
    public boolean animating = false;
    //为true时图片高度比例使用0.88f，否则使用0.93f
    public boolean compact = false;
    //为true时优先使用bitmapPaint绘制图片
    public volatile boolean useBitmapPaint = false;

    //最外圆尺寸比例，小于0时按1.0处理
    public volatile float ratioX = -1;
    public volatile float ratioY = -1;

    public volatile boolean showOutCircle = true;

    public LoadingFrontAnimatorView(Context context) {
        this(context, null);
    }

    public LoadingFrontAnimatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public final void initPaints() {
        center = new Point();
        startColor = getResources().getColor(R.color.txy_animation_start_color);
        midColor = getResources().getColor(R.color.txy_animation_mid_color);
        endColor = getResources().getColor(R.color.txy_animation_end_color);
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(midColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        // Both paints stroke 3.5 dp. The arc paint's colour is replaced for every degree while
        // animating, so midColor here is only a starting value.
        arcPaint.setStrokeWidth(CommonUtils.dpToPx(this, 3.5f));
        circlePath = new Path();
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circleColor = getResources().getColor(R.color.txy_circle_color);
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(CommonUtils.dpToPx(this, 3.5f));
    }

    public void startAnimation() {
        animating = true;
        setVisibility(VISIBLE);
        // The previous animator is cancelled so that two animators never drive progress at the
        // same time.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(animation -> onAnimationUpdate(animation));
        animator.setDuration(2000);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    private void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        // Values outside 0..1 are dropped without a redraw.
        if (value >= 0 && value <= 1) {
            progress = value;
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This resumes an animation whose animator was cancelled on detach; animating stays true
        // through detach, so the ring picks up again here.
        if (animating && animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmapLoaded && showBitmap && bitmap != null) {
            //默认的比例0.93f， 当compact为true的时候是0.88f
            float ratio = compact ? 0.88f : 0.93f;
            // The bitmap rect is the arcBounds height times 0.93 (0.88 when compact), centred
            // vertically, with a width of that height divided by 1.333, centred horizontally.
            // Bounds 600 tall at top 100 give height 558, top 121 and width about 418.6.
            float ovalHeight = this.arcBounds.height() * ratio;
            float dy = this.arcBounds.height() * (1 - ratio) / 2;
            dy += this.arcBounds.top;

            float ovalWidth = ovalHeight / 1.333f;
            float dx = this.arcBounds.width() / 2 + this.arcBounds.left;
            dx -= ovalWidth / 2;

            RectF rectF = new RectF(dx, dy, ovalWidth + dx, ovalHeight + dy);
            // bitmapPaint is used only when useBitmapPaint is set and bitmapPaint is non-null;
            // otherwise circlePaint draws the bitmap.
            if(useBitmapPaint) {
                if (bitmapPaint != null) {
                    canvas.drawBitmap(bitmap, null, rectF, bitmapPaint);
                } else {
                    canvas.drawBitmap(bitmap, null, rectF, circlePaint);
                }
            }else{
                canvas.drawBitmap(bitmap, null, rectF, circlePaint);
            }
        }

        if(!showOutCircle){
            return;
        }
        // While animating, the ring needs square bounds, so unequal ratioX and ratioY draw no ring
        // at all. When idle, the static circle path is drawn whatever its shape.
        if (!animating) {
            canvas.drawPath(circlePath, circlePaint);
        } else {
            //只绘制近乎正圆
            if (Math.abs(this.arcBounds.width() - this.arcBounds.height()) > 0.000001f) {
                return;
            }
            canvas.save();
            // Rotating the canvas about the centre by 360 × progress spins the fixed gradient;
            // progress 0.25 turns it 90 degrees.
            float angle = 360 * progress;
            canvas.rotate(angle, center.x, center.y);
            // Draws 361 one-degree arcs: degrees 0–269 blend start to mid, and 270–360 blend mid
            // to end. Degree 135 is halfway between start and mid.
            for (int i = 0; i <= 360; i++) {
                int itemColor;
                if (i < 270) {
                    itemColor = blendColor(i / 270f, startColor, midColor);
                } else {
                    itemColor = blendColor((float) (i - 270) / 90f, midColor, endColor);
                }
                arcPaint.setColor(itemColor);
                canvas.drawArc(this.arcBounds, i, 1, false, arcPaint);
            }
            canvas.restore();
        }
    }

    /**
     * blend two colors
     *
     * @param ratio all range is 0 to 1
     * @param c1 start color
     * @param c2 end color
     * @return blended color
     */
    public int blendColor(float ratio, int c1, int c2) {
        // Only ratios above 1 are clamped; negative ratios extrapolate. Each channel is
        // interpolated linearly and truncated, so alpha going from 0 to 255 at ratio 0.5 gives
        // 127.
        if (ratio > 1) {
            ratio = 1f;
        }
        int a1 = Color.alpha(c1);
        int r1 = Color.red(c1);
        int b1 = Color.blue(c1);
        int g1 = Color.green(c1);
        int a2 = Color.alpha(c2);
        int r2 = Color.red(c2);
        int b2 = Color.blue(c2);
        int g2 = Color.green(c2);
        int a = (int) (a1 + ((a2 - a1) * ratio));
        int b = (int) (b1 + ((b2 - b1) * ratio));
        int r = (int) (r1 + ((r2 - r1) * ratio));
        int g = (int) (g1 + ((g2 - g1) * ratio));
        return Color.argb(a, r, g, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // Only the centre is stored here; the ring geometry is built in onLayout.
        center.x = w >> 1;
        center.y = h >> 1;
        setMeasuredDimension(w, h);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A negative ratioX or ratioY makes both axes fall back to 1.0, giving a full circle.
        if(ratioX < 0 || ratioY < 0){
            Log.d(StringTable.b(56787), StringTable.b(56789));
            updateCircleSize(1.0f, 1.0f);
        }else{
            Log.d(StringTable.b(56787), StringTable.b(56788));
            updateCircleSize(ratioX, ratioY);
        }
    }

    public void setCircleColor(int circleColor, boolean useBitmapPaint) {
        // An unchanged colour returns before useBitmapPaint is stored, so the flag changes only
        // together with the colour.
        if(circleColor == this.circleColor){
            return;
        }
        this.useBitmapPaint = useBitmapPaint;
        if(circlePaint != null){
            this.circleColor = circleColor;
            circlePaint.setColor(circleColor);
            invalidate();
        }
    }

    public final void updateCircleSize(float ratioX, float ratioY) {
        // The base radius is half the smaller side less 1.9 dp, and each axis scales it and
        // truncates. A base of 296 with ratios 1.0 and 0.8 gives radii 296 and 236, which is an
        // oval.
        float x = (center.x > center.y ? center.y : center.x) - CommonUtils.dpToPx(this, 1.9f);
        int xRadius = (int) (x * ratioX);
        int yRadius = (int) (x * ratioY);
        // arcBounds is created on the first layout and updated in place after that.
        if (this.arcBounds == null) {
            this.arcBounds = new RectF(
                    center.x - xRadius,
                    center.y - yRadius,
                    center.x + xRadius,
                    center.y + yRadius);
        } else {
            this.arcBounds.left = center.x - xRadius;
            this.arcBounds.top = center.y - yRadius;
            this.arcBounds.right = center.x + xRadius;
            this.arcBounds.bottom = center.y + yRadius;
        }
        circlePath.reset();
        circlePath.addOval(this.arcBounds, Path.Direction.CCW);
    }

    public void setShowOutCircle(boolean isShow){
        this.showOutCircle = isShow;
    }
}
