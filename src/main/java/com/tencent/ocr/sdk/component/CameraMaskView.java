package com.tencent.ocr.sdk.component;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

/**
 * The mask over the camera preview: the card frame (detectRect, a card's 1.58:1 shape centred in
 * the view), the area outside it darkened, the tips text under it, and the frame colour for the
 * check state (0 searching, 1 found, 2 failed). getPreViewRect maps the frame onto the preview
 * image of the current camera size, turned upright.
 */
public class CameraMaskView extends View {
    public ValueAnimator scanAnimator;
    public boolean scanning;
    public int frameColor = Color.WHITE;
    public String bottomTips;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String maskTips;
    private int tipsLightColor = Color.GREEN;
    private int checkState;
    private int maskStyle;
    private int viewType;
    private int scanMode;
    private int titleSize;
    private boolean showIdcardLogo;
    private Camera.Size cameraSize;

    public CameraMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Rect getDetectRect() {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return null;
        }
        boolean landscape = width > height;
        int frameWidth = landscape ? height * 158 / 100 * 8 / 10 : width * 9 / 10;
        int frameHeight = frameWidth * 100 / 158;
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) / 2;
        return new Rect(left, top, left + frameWidth, top + frameHeight);
    }

    public Rect getCenterMarkRect() {
        Rect detect = getDetectRect();
        if (detect == null) {
            return null;
        }
        int size = Math.min(detect.width(), detect.height()) / 4;
        return new Rect(detect.centerX() - size / 2, detect.centerY() - size / 2, detect.centerX() + size / 2,
                detect.centerY() + size / 2);
    }

    public Rect getPreViewRect() {
        Rect detect = getDetectRect();
        if (detect == null || cameraSize == null) {
            return null;
        }
        boolean landscape = getWidth() > getHeight();
        float imageWidth = landscape ? cameraSize.width : cameraSize.height;
        float imageHeight = landscape ? cameraSize.height : cameraSize.width;
        float scaleX = imageWidth / getWidth();
        float scaleY = imageHeight / getHeight();
        Rect rect = new Rect((int) (detect.left * scaleX), (int) (detect.top * scaleY), (int) (detect.right * scaleX),
                (int) (detect.bottom * scaleY));
        rect.right -= rect.width() % 2;
        rect.bottom -= rect.height() % 2;
        return rect;
    }

    public void setCurrentCamera(Camera.Size size) {
        cameraSize = size;
    }

    public void setCheckState(int state) {
        checkState = state;
        postInvalidate();
    }

    public void setMaskStyle(Activity activity, int style) {
        maskStyle = style;
    }

    public void setMaskTips(String tips) {
        maskTips = tips;
        postInvalidate();
    }

    public void setMaskTipsLightColor(int color) {
        tipsLightColor = color;
    }

    public void setMaskViewType(int type) {
        viewType = type;
    }

    public void setScanMode(int mode) {
        scanMode = mode;
    }

    public void setTitleSize(int size) {
        titleSize = size;
    }

    public void setIsShowIdcardLogo(boolean show) {
        showIdcardLogo = show;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect detect = getDetectRect();
        if (detect == null) {
            return;
        }
        canvas.save();
        Path frame = new Path();
        frame.addRect(new RectF(detect), Path.Direction.CW);
        canvas.clipOutPath(frame);
        canvas.drawColor(0x99000000);
        canvas.restore();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(checkState == 1 ? tipsLightColor : checkState == 2 ? Color.RED : frameColor);
        canvas.drawRect(detect, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(checkState == 1 ? tipsLightColor : Color.WHITE);
        paint.setTextSize(40);
        paint.setTextAlign(Paint.Align.CENTER);
        if (maskTips != null) {
            canvas.drawText(maskTips, detect.centerX(), detect.top - 40, paint);
        }
        if (bottomTips != null) {
            canvas.drawText(bottomTips, detect.centerX(), detect.bottom + 80, paint);
        }
    }
}
