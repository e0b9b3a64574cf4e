/*
 * Animates zoom from 0 toward a maximum in ten equal steps, passing each value to the listener.
 * Each step is posted 20 ms after the previous one to a main-looper Handler shared by all
 * instances. The zooming flag stops a new zoomTo from starting while a run is active. Clearing the
 * listener ends the run at its next step.
 */
package com.alipay.mobile.scansdk.image;

import android.os.Handler;
import android.os.Looper;

import com.alipay.android.phone.scancode.export.tool.MPScanLog;

import app.scanner.StringTable;

public class ZoomController {
    public interface ZoomListener {
        void setZoom(int zoom);
    }
    static {
        StringTable.register(ZoomController.class, 2574);
    }

    private static final String TAG = null;
    private volatile boolean zooming;
    private ZoomListener listener;
    private static Handler handler = new Handler(Looper.getMainLooper());
    private final int maxSteps = 10;

    public ZoomController(ZoomListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public void zoomTo(float deviceMaxZoom, int nowZoom){
        MPScanLog.d(StringTable.get(43177), StringTable.get(43175)+deviceMaxZoom+StringTable.get(43176)+nowZoom);
        // 停止动画
        if (deviceMaxZoom < 0 || zooming || nowZoom >= maxSteps) {
            zooming = false;
            return;
        }

        zooming = true;

        scheduleZoomStep(0, (int) deviceMaxZoom);
    }

    private void applyZoomStep(int nextZoom, int progress,int target) {
        ZoomListener listener = this.listener;
        if (null == listener) {
            return;
        }

        listener.setZoom(nextZoom);
        scheduleZoomStep(progress + 1, target);
    }

    private void scheduleZoomStep(final int progress, final int target) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progress < maxSteps) {
                    // The step is truncated, so the last value can fall short of the target: a
                    // maximum of 55.7 becomes target 55 and step 5, and the zoom goes 5, 10, up to
                    // 50.
                    int step = (int) ((float) target * 1.0f / maxSteps);
                    int nextZoom = (progress + 1) * step;
                    applyZoomStep(nextZoom, progress, target);
                } else {
                    zooming = false;
                }
            }
        }, 20);
    }
}
