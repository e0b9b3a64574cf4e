package com.tencent.could.huiyansdk.turing;

import com.tencent.could.aicamare.CameraHolder;

/**
 * The camera preview view of the check page.
 */
public interface CameraGatherCallback {
    void startPreview();

    void closeCamera();

    void setCameraHolder(CameraHolder holder);

    void setProgress(float width, float height);
}
