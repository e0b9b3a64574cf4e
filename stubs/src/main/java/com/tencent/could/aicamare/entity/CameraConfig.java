// Stands in for the camera settings of Tencent's camera wrapper library.
package com.tencent.could.aicamare.entity;

public class CameraConfig {
    public boolean backCamera;
    public boolean byteDataBuffer;
    public boolean land;
    public boolean mainThread;
    public int maxFps;
    public int minFps;
    public boolean mustDiffMinAndMaxFps;
    public int preWidth = 640;
    public int preHeight = 480;
    public boolean supportZoom;
    public int zoom;

    public void setBackCamera(boolean backCamera) {
        this.backCamera = backCamera;
    }

    public void setByteDataBuffer(boolean byteDataBuffer) {
        this.byteDataBuffer = byteDataBuffer;
    }

    public void setLand(boolean land) {
        this.land = land;
    }

    public void setMainThread(boolean mainThread) {
        this.mainThread = mainThread;
    }

    public void setMaxFps(int maxFps) {
        this.maxFps = maxFps;
    }

    public void setMinFps(int minFps) {
        this.minFps = minFps;
    }

    public void setMustDiffMinAndMaxFps(boolean mustDiff) {
        this.mustDiffMinAndMaxFps = mustDiff;
    }

    public void setPreWidth(int preWidth) {
        this.preWidth = preWidth;
    }

    public void setPreHeight(int preHeight) {
        this.preHeight = preHeight;
    }

    public void setSupportZoom(boolean supportZoom) {
        this.supportZoom = supportZoom;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }
}
