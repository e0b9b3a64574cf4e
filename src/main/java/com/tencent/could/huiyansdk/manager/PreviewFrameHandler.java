package com.tencent.could.huiyansdk.manager;

/**
 * Size and turn of the camera preview whose frames go to the risk check.
 */
public class PreviewFrameHandler {
    public int previewWidth;
    public int previewHeight;
    public int rotate;

    public void setPreviewSize(int width, int height, int rotate) {
        this.previewWidth = width;
        this.previewHeight = height;
        this.rotate = rotate;
    }
}
