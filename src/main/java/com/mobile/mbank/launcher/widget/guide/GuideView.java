/*
 * Draws a full-screen translucent mask with transparent holes over chosen views, and hosts the
 * guide's child views on top of it as a RelativeLayout. The holes come from the HighLightBean list
 * passed to setDate. setDate also merges the beans' rectangles into highlightBounds and derives
 * highlightMargin from the screen size. onDraw builds one off-screen ARGB bitmap the size of the
 * canvas, fills it with the mask colour, punches each shape out with a CLEAR transfer mode and
 * copies it to the screen. recycler releases that bitmap, so the next draw rebuilds it.
 */
package com.mobile.mbank.launcher.widget.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.mobile.mbank.common.api.utils.ScreenUtils;

import java.util.List;

public class GuideView extends RelativeLayout {
    // semi-transparent black mask
    private final int maskColor = 0x88000000;
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private Paint paint;
    // clears the highlighted shapes out of the mask
    private PorterDuffXfermode clearXfermode;
    /**
     * Largest gap between the merged highlight bounds and any screen edge, set by setDate.
     */
    private float highlightMargin;
    /**
     * Union of every highlight's screen rectangle. It starts empty and is not cleared here, so
     * each setDate call can only widen it.
     */
    private RectF highlightBounds;
    private List<HighLightBean> highLightBeans;
    private Point targetCenter;
    private View targetView;

    public GuideView(Context context) {
        super(context);
        initPaint();
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(maskColor);
        // Softens the inside edge of each drawn shape with a blur radius of 10, so the holes fade
        // into the mask instead of ending in a hard line.
        paint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.INNER));
        highlightBounds = new RectF();
        // Being clickable makes the overlay consume taps instead of passing them to the views
        // underneath. setWillNotDraw(false) is needed because a ViewGroup skips onDraw by default.
        setClickable(true);
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The bitmap is sized from the first canvas it sees and is kept until recycler() sets it
        // back to null.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
            bitmapCanvas.drawColor(maskColor);
        }

        // With no highlights nothing is drawn to the screen, so the mask only appears once setDate
        // has supplied at least one bean.
        if (highLightBeans != null && highLightBeans.size() > 0) {
            paint.setXfermode(clearXfermode);
            paint.setStyle(Paint.Style.FILL);
            for (HighLightBean bean : highLightBeans) {
                RectF rectF = bean.getRectF();
                // The case values match HighLightBean's TYPE_ constants, and unknown types draw no
                // hole. Shapes use screen coordinates while the bitmap is drawn at this view's
                // origin, so the holes line up with their views when this view starts at the
                // screen's top-left corner.
                switch (bean.getType()) {
                    case 0: // circle
                        bitmapCanvas.drawCircle(rectF.centerX(), rectF.centerY(), bean.getRadius(), paint);
                        break;
                    case 3: // rounded rectangle
                        bitmapCanvas.drawRoundRect(rectF, bean.getRoundRadius(), bean.getRoundRadius(), paint);
                        break;
                    case 2: // oval
                        bitmapCanvas.drawOval(rectF, paint);
                        break;
                    case 1: // rectangle
                        bitmapCanvas.drawRect(rectF, paint);
                        break;
                    default:
                        break;
                }
            }
            // Pixels drawn with CLEAR are fully transparent in the bitmap, so copying it with a
            // null paint lets the content behind show through the holes.
            canvas.drawBitmap(bitmap, 0, 0, null);
            paint.setXfermode(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(highlightMargin + 0.1f);
        }
    }

    public void recycler() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public void setDate(List<HighLightBean> highLightBeans) {
        this.highLightBeans = highLightBeans;
        if (highLightBeans != null && !highLightBeans.isEmpty()) {
            for (HighLightBean highLightBean : this.highLightBeans) {
                highlightBounds.union(highLightBean.getRectF());
            }
            // Example: bounds (100,200)-(500,400) on a 1080x1920 screen give max(max(100,200),
            // max(580,1520)) = 1520.
            highlightMargin = Math.max(Math.max(highlightBounds.left,
                    highlightBounds.top),
                    Math.max(ScreenUtils.getScreenWidth(getContext()) - highlightBounds.right,
                            ScreenUtils.getScreenHeight(getContext()) - highlightBounds.bottom));
        }
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
        int loc[] = new int[2];
        targetView.getLocationOnScreen(loc);

        // Center in screen coordinates. For example, location (40,300) with size 200x80 gives
        // (140,340). The view must already be laid out, or its size reads as 0.
        int centerX = loc[0] + this.targetView.getWidth() / 2;
        int centerY = loc[1] + this.targetView.getHeight() / 2;
        targetCenter = new Point(centerX, centerY);
        invalidate();
    }
}
