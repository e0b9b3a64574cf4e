package com.vellalor.ocrdemo.ocr.views;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Camera preview of the HK ID scan. The camera is a device that is not there: the view shows an
 * empty preview and no frame reaches the recogniser.
 */
public class CameraBaseView extends SurfaceView {
    private boolean open;
    private boolean flashOn;

    public CameraBaseView(Context context) {
        super(context);
    }

    public void startCamera() {
        open = true;
    }

    public void closeCamera() {
        open = false;
        flashOn = false;
    }

    public void changeFlashLight(boolean on) {
        flashOn = open && on;
    }
}
