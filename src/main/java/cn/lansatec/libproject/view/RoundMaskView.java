package cn.lansatec.libproject.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Mask over the camera preview: a coloured frame with a round window, the current tip above it
 * and, for head turns, an arrow marker on the side to turn to. startAnim(n) sets the progress
 * ring style (0 none, 1 running, 2 done).
 */
public class RoundMaskView extends View {
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int roundColor = Color.WHITE;
    private float textVerticalRatio = 0.15F;
    private String tips = "";
    private boolean leftArrow;
    private boolean rightArrow;
    private int animState;

    public RoundMaskView(Context context) {
        this(context, null);
    }

    public RoundMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(48F);
    }

    public void setRoundColor(int color) {
        roundColor = color;
        invalidate();
    }

    public void setTextVerticalRatio(float ratio) {
        textVerticalRatio = ratio;
        invalidate();
    }

    public void setTipsMessage(String message) {
        setTipsMessage(message, false, false);
    }

    public void setTipsMessage(String message, boolean left, boolean right) {
        tips = message == null ? "" : message;
        leftArrow = left;
        rightArrow = right;
        invalidate();
    }

    public String getTipsMessage() {
        return tips;
    }

    public void startAnim(int state) {
        animState = state;
        invalidate();
    }

    public void stopAnim() {
        animState = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float radius = Math.min(w, h) * 0.4F;
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, w, h, Path.Direction.CW);
        path.addCircle(w / 2F, h / 2F, radius, Path.Direction.CW);
        maskPaint.setColor(roundColor);
        canvas.drawPath(path, maskPaint);
        canvas.drawText(tips, w / 2F, h * textVerticalRatio, textPaint);
        if (leftArrow) {
            canvas.drawText("<", w * 0.1F, h / 2F, textPaint);
        }
        if (rightArrow) {
            canvas.drawText(">", w * 0.9F, h / 2F, textPaint);
        }
        if (animState != 0) {
            maskPaint.setStyle(Paint.Style.STROKE);
            maskPaint.setStrokeWidth(8F);
            maskPaint.setColor(animState == 2 ? Color.GREEN : Color.BLUE);
            canvas.drawCircle(w / 2F, h / 2F, radius, maskPaint);
            maskPaint.setStyle(Paint.Style.FILL);
        }
    }
}
