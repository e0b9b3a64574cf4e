// Stands in for Tencent's camera wrapper library over android.hardware.Camera: opens the front or
// back camera, previews into a texture and hands each preview frame to the event listener. Where
// there is no camera, the listener gets onEventError.
package com.tencent.could.aicamare;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.TextureView;

import com.tencent.could.aicamare.callback.CameraEventListener;
import com.tencent.could.aicamare.callback.CameraLoggerCallBack;
import com.tencent.could.aicamare.entity.CameraConfig;

public class CameraHolder {
    private CameraConfig config = new CameraConfig();
    private Camera camera;
    private int cameraId;
    private CameraEventListener eventListener;
    private CameraLoggerCallBack logger;

    public void initCameraHolder(Context context, CameraConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    public void setEventListener(CameraEventListener listener) {
        this.eventListener = listener;
    }

    public void setLoggerCallBack(CameraLoggerCallBack logger) {
        this.logger = logger;
    }

    public void openCamera(Context context) {
        int wanted = config.backCamera ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        try {
            cameraId = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == wanted) {
                    cameraId = i;
                    break;
                }
            }
            camera = Camera.open(cameraId);
            if (camera == null) {
                throw new RuntimeException("no camera");
            }
            Camera.Parameters params = camera.getParameters();
            params.setPreviewSize(config.preWidth, config.preHeight);
            camera.setParameters(params);
            if (eventListener != null) {
                eventListener.onCameraSucceed();
            }
        } catch (RuntimeException e) {
            camera = null;
            if (logger != null) {
                logger.logger("CameraHolder", "open failed: " + e.getMessage());
            }
            if (eventListener != null) {
                eventListener.onEventError(-1, String.valueOf(e.getMessage()));
            }
        }
    }

    public void startPreview(SurfaceTexture texture) {
        if (camera == null) {
            return;
        }
        try {
            if (texture != null) {
                camera.setPreviewTexture(texture);
            }
            camera.setPreviewCallback((data, cam) -> {
                if (eventListener != null) {
                    eventListener.onDataFrameCallBack(data);
                }
            });
            camera.startPreview();
            if (eventListener != null) {
                eventListener.onPreviewSucceed();
            }
        } catch (Exception e) {
            if (eventListener != null) {
                eventListener.onEventError(-2, String.valueOf(e.getMessage()));
            }
        }
    }

    public void startPreviewWithTexture(TextureView view, SurfaceTexture texture) {
        startPreview(texture);
    }

    public void doFocus(boolean focus) {
        if (camera != null && focus) {
            try {
                camera.autoFocus((success, cam) -> {
                    if (success && eventListener != null) {
                        eventListener.onAutoFocusSucceed();
                    }
                });
            } catch (RuntimeException ignored) {
                // focus not supported
            }
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event != null && event.getAction() == MotionEvent.ACTION_UP) {
            doFocus(true);
        }
        return true;
    }

    public Camera getCurrentCamera() {
        return camera;
    }

    public int getCameraId() {
        return cameraId;
    }

    public Camera.Size getCameraSize() {
        return camera == null ? null : camera.getParameters().getPreviewSize();
    }

    public int getCurrentRotate() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.orientation;
    }

    public void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            if (eventListener != null) {
                eventListener.onCameraClosed();
            }
        }
    }

    public void release() {
        closeCamera();
        eventListener = null;
        logger = null;
    }
}
