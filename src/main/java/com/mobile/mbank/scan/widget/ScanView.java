/*
 * Inflates the scan layout and links its ray view to the finder view. It maps the ray view's
 * on-screen box into camera preview coordinates for cropping, and starts or stops the ray
 * animation. getScanRect needs a laid-out view and an open camera. It returns null when the camera
 * is null, when getParameters throws or when the preview size is missing.
 */
package com.mobile.mbank.scan.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.mobile.mbank.scan.R;

/**
 * 扫描View
 *
 */

public class ScanView extends RelativeLayout {

    private RayView rayView;

    public ScanView(Context context) {
        super(context);
        initView(context);
    }

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public ScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_scan, this, true);
        FinderView finderView = (FinderView) findViewById(R.id.finder_view);
        rayView = (RayView) findViewById(R.id.ray_view);
        rayView.setFinderView(finderView);
    }


    public Rect getScanRect(Camera camera, int previewWidth, int previewHeight) {
        if (null == camera) {
            return null;
        }

        int[] location = new int[2];
        rayView.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], location[0] + rayView.getWidth(),
                location[1] + rayView.getHeight());
        Point screenResolution;
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size screenSize = parameters.getPreviewSize();
            if (screenSize == null) {
                return null;
            }
            screenResolution = new Point(screenSize.width, screenSize.height);
        } catch (Exception ex) {
            return null;
        }

        // The axes are swapped: view x scales by horRatio into preview y, and view y by verRatio
        // into preview x. For example, a 1920x1080 preview with previewWidth 1080 and
        // previewHeight 1920 gives both ratios as 1.
        double horRatio = screenResolution.y / (double) previewWidth;
        double verRatio = screenResolution.x / (double) previewHeight;
        int offsetX = (int) (rayView.getWidth() * 0.05);
        int offsetY = (int) (rayView.getHeight() * 0.05);

        // Widens the box by 5% of the ray view on each side. A 400x400 ray view at (100,300)
        // becomes left 280, top 80, right 720, bottom 520.
        Rect rect1 = new Rect((int) ((rect.top - offsetY) * verRatio),
                (int) ((rect.left - offsetX) * horRatio),
                (int) ((rect.bottom + offsetY) * verRatio),
                (int) ((rect.right + offsetX) * horRatio));

        // From here on, right and bottom hold width and height rather than edges. The example
        // becomes (280, 80, 440, 440), with the size capped at the preview size and a negative
        // origin clamped to 0.
        Rect rect2 = new Rect(rect1.left < 0 ? 0 : rect1.left,
                rect1.top < 0 ? 0 : rect1.top,
                rect1.width() > screenResolution.x ? screenResolution.x : rect1.width(),
                rect1.height() > screenResolution.y ? screenResolution.y : rect1.height());

        // Rounds the origin and the size down to multiples of 4.
        Rect rect3 = new Rect(rect2.left / 4 * 4, rect2.top / 4 * 4,
                rect2.right / 4 * 4, rect2.bottom / 4 * 4);

        int edgeLength = Math.max(rect3.right, rect3.bottom);
        // The shorter side's origin moves back by half the width-height gap, rounded down to a
        // multiple of 4, so the square stays centred. For example, a 460x420 size gives an edge of
        // 460 and a shift of 20.
        int adjustValue = Math.abs(rect3.right - rect3.bottom) / 8 * 4;
        Rect rect4;
        if (rect3.right > rect3.bottom) {
            rect4 = new Rect(rect3.left, rect3.top - adjustValue,
                    edgeLength, edgeLength);
        } else {
            rect4 = new Rect(rect3.left - adjustValue, rect3.top,
                    edgeLength, edgeLength);
        }
        return rect4;
    }

    /**
     * 获取扫描裁剪边长
     */
    public float getCropWidth() {
        // The 1.1 factor matches the 5% margin that getScanRect adds on each side.
        return rayView.getWidth() * 1.1f;
    }

    /**
     * 动画开始
     */
    public void onStartScan() {
        rayView.startScanAnimation();
    }

    /**
     * 动画结束
     */
    public void onStopScan() {
        rayView.stopScanAnimation();
    }
}
