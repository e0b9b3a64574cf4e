// Stands in for the camera events of Tencent's camera wrapper library.
package com.tencent.could.aicamare.callback;

public interface CameraEventListener {
    void onCameraSucceed();

    void onPreviewSucceed();

    void onAutoFocusSucceed();

    void onCameraClosed();

    void onDataFrameCallBack(byte[] data);

    void onEventError(int code, String message);
}
