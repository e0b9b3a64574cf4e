/*
 * Camera preview view that clips its drawing to the circle inscribed in its measured size and
 * forwards preview start and camera close to a CameraHolder. onMeasure must run before drawing,
 * because it fills the clip path that dispatchDraw applies. Until setCameraHolder is called, the
 * camera calls do nothing.
 */
package com.tencent.could.huiyansdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;

import com.tencent.could.aicamare.CameraHolder;
import com.tencent.could.huiyansdk.turing.CameraGatherCallback;
import com.tencent.turingcam.view.TuringPreviewDisplay;

public class CameraDateGatherView extends TuringPreviewDisplay implements CameraGatherCallback {

    public int viewHeight;
    public int viewWidth;

    /**
     * 视图圆形半径
     */
    public int radius;


    /**
     * 预览视图中心点
     */
    public Point center;

    /**
     * 裁剪路径，构造为视图内接圆
     */
    public Path clipPath;

    /**
     * 相机控制
     */
    public CameraHolder cameraHolder;

    public CameraDateGatherView(Context context) {
        this(context, null);
    }

    public CameraDateGatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraDateGatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        initShapes();
    }

    public final void initShapes(){
        center=new Point();
        clipPath = new Path();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Clipping before the superclass draws its children means the children are drawn only
        // inside the circle.
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        center.x=(viewWidth >> 1);
        center.y=(viewHeight >> 1);
        // The radius is half the smaller side: a 720x960 view gives center (360, 480) and radius
        // 360.
        radius=viewWidth>viewHeight?(viewHeight >> 1):(viewWidth >> 1);
        clipPath.reset();
        clipPath.addCircle(center.x, center.y,radius, Path.Direction.CCW);
        // The path is built first, so the clip keeps the full radius while the radius field is
        // inset by 1.9 dp. At density 3 the inset is round(5.7) = 6, which leaves 354.
        radius -= Math.round(getResources().getDisplayMetrics().density * 1.9f);
        setMeasuredDimension(viewWidth,viewHeight);
    }

    @Override
    public void startPreview() {
        if(cameraHolder != null) {
            cameraHolder.startPreview(null);
        }
    }

    @Override
    public void closeCamera() {
        if(cameraHolder != null) {
            cameraHolder.closeCamera();
        }
    }

    @Override
    public void setCameraHolder(CameraHolder holder) {
        this.cameraHolder = holder;
    }

    @Override
    public void setProgress(float width, float height) {
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getViewWidth() {
        return viewWidth;
    }
}
