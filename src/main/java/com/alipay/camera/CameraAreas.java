/*
 * Converts a point given in camera preview pixels into a square focus rectangle, either in the
 * -1000..1000 space Camera.Area uses or inside a view finder rectangle. Both paths build an
 * android.graphics.Matrix that moves the preview centre to the origin and rescales. They then map
 * the point and build a square around it. Finally they shift the square back inside bounds along
 * each axis without changing its size. The class keeps no state.
 */
package com.alipay.camera;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;

import com.alipay.mobile.bqcscanservice.MPaasLogger;

import app.scanner.StringTable;

/**
 * 根据窗口在视图中的位置和大小定位调焦区域
 */
public final class CameraAreas {

    /**
     * Returns a focus area centered on the given rect, with half of its shorter side as
     * half-size, in camera coordinates and with weight 1000.
     *
     * @param faceRect 窗口视图的大小
     * @param previewSize 摄像机preview的最大size
     * @return 相机预览区域的聚焦区域
     */
    public static Camera.Area getFocusArea(Rect faceRect, Point previewSize) {
        // Example: a rect (100,100)-(300,200) gives centre (200,150) and half-size min(200,100)/2
        // = 50.
        Rect rect = computeArea(faceRect.centerX(), faceRect.centerY(), previewSize,
                Math.min(faceRect.width(), faceRect.height()) / 2);
        return new Camera.Area(rect, 1000);
    }

    /**
     * Maps a preview point to camera coordinates (-1000..1000) and returns a square of
     * half-size focusWeight around it, shifted to stay inside that range.
     */
    private static Rect computeArea(int screenWidth, int screenHeight, Point prevSizes, int focusWeight) {
        // The first two arguments are the point's coordinates, not sizes, and focusWeight is the
        // square's half-size. The halvings below use integer division, so an odd preview width
        // loses half a pixel.
        float[] points = {screenWidth, screenHeight};
        Matrix matrix = new Matrix();
        matrix.postTranslate(-prevSizes.x / 2, -prevSizes.y / 2);
        // Example: preview 1280x720, point (200,150). Translating gives (-440,-210), and scaling
        // by 1.5625 and 2.778 gives about (-687.5,-583.3). The int casts below truncate this to
        // (-687,-583), so the square is (-737,-633)-(-637,-533).
        matrix.postScale(2000.0f / (float) prevSizes.x, 2000.0f / (float) prevSizes.y);

        matrix.mapPoints(points);

        // Clamping the centre first keeps a point outside the preview from producing a square
        // wholly out of range.
        float x = Math.max(points[0], -1000);
        x = Math.min(x, 1000);
        float y = Math.max(points[1], -1000);
        y = Math.min(y, 1000);

        Rect focusRect = new Rect();
        focusRect.left = (int) x - focusWeight;
        focusRect.right = (int) x + focusWeight;
        focusRect.top = (int) y - focusWeight;
        focusRect.bottom = (int) y + focusWeight;

        // Example: point (0,0) on 1280x720 maps to (-1000,-1000). With half-size 50, left would be
        // -1050, so the square becomes (-1000,-1000)-(-900,-900).
        if (focusRect.left < -1000) {
            focusRect.left = -1000;
            focusRect.right = focusWeight * 2 - 1000;
        } else if (focusRect.right > 1000) {
            focusRect.right = 1000;
            focusRect.left = 1000 - focusWeight * 2;
        }
        if (focusRect.top < -1000) {
            focusRect.top = -1000;
            focusRect.bottom = -1000 + focusWeight * 2;
        } else if (focusRect.bottom > 1000) {
            focusRect.bottom = 1000;
            focusRect.top = 1000 - focusWeight * 2;
        }
        return focusRect;
    }

    /**
     * Maps a preview point into the view finder rect and returns a square of half-size
     * myFocusingRectWidht around it, shifted to stay inside the view finder rect.
     */
    public static Rect computeAreaInRect(int x, int y, Point mPreviewSize, Rect mViewFinderRect, int myFocusingRectWidht) {

        // Unlike computeArea, the mapped point is not clamped first; only the square is shifted
        // afterwards. Example: preview 1280x720 and view finder (100,200)-(740,560) give scale 0.5
        // and centre (420,380), so point (640,360) maps to (420,380).
        float[] points = {x, y};
        Matrix matrix = new Matrix();
        matrix.postTranslate(-mPreviewSize.x / 2, -mPreviewSize.y / 2);
        matrix.postScale(1.0f * mViewFinderRect.width() / (float) mPreviewSize.x, 1.0f * mViewFinderRect.height() / (float) mPreviewSize.y);
        matrix.postTranslate(mViewFinderRect.centerX(), mViewFinderRect.centerY());
        matrix.mapPoints(points);
        float xMap = points[0];
        float yMap = points[1];
        MPaasLogger.d(StringTable.get(86836), new Object[] {StringTable.get(86831), x,
                StringTable.get(86832), y, StringTable.get(86833), StringTable.get(86834), xMap,
                StringTable.get(86832), yMap, StringTable.get(86835)});
        Rect focusRect = new Rect();
        focusRect.left = (int) xMap - myFocusingRectWidht;
        focusRect.right = (int) xMap + myFocusingRectWidht;
        focusRect.top = (int) yMap - myFocusingRectWidht;
        focusRect.bottom = (int) yMap + myFocusingRectWidht;
        // Example: point (0,0) maps to (100,200), the view finder's corner. With half-size 50,
        // left 50 becomes 100 with right 200, and top 150 becomes 200 with bottom 300.
        if (focusRect.left < mViewFinderRect.left) {
            focusRect.left = mViewFinderRect.left;
            focusRect.right = mViewFinderRect.left + myFocusingRectWidht * 2;
        } else if (focusRect.right > mViewFinderRect.right) {
            focusRect.right = mViewFinderRect.right;
            focusRect.left = mViewFinderRect.right - myFocusingRectWidht * 2;
        }
        if (focusRect.top < mViewFinderRect.top) {
            focusRect.top = mViewFinderRect.top;
            focusRect.bottom = mViewFinderRect.top + myFocusingRectWidht * 2;
        } else if (focusRect.bottom > mViewFinderRect.bottom) {
            focusRect.bottom = mViewFinderRect.bottom;
            focusRect.top = mViewFinderRect.bottom - myFocusingRectWidht * 2;
        }
        return focusRect;
    }

}
