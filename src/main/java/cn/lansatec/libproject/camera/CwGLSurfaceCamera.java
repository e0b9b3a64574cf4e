package cn.lansatec.libproject.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * Camera implementation that previews through GL (for screen checks and video recording). It
 * opens the camera itself and hands preview frames to the bridge like CwSurfaceCamera.
 */
public class CwGLSurfaceCamera extends GLSurfaceView implements ICameraView, Camera.PreviewCallback {
    protected Size resolutionSize;
    private Camera camera;
    private int facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private int displayOrientation;
    private boolean autoFocus;
    private CwCameraView.CallbackBridge bridge;

    public CwGLSurfaceCamera(Context context) {
        super(context);
    }

    public CwGLSurfaceCamera(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected int getPireviewFormat() {
        return ImageFormat.NV21;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (bridge != null && resolutionSize != null) {
            bridge.onPreviewFrame(data, resolutionSize.getWidth(), resolutionSize.getHeight(), 5,
                    displayOrientation, facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 1 : 0);
        }
    }

    @Override
    public synchronized boolean start() {
        if (camera != null) {
            return false;
        }
        try {
            camera = Camera.open(CwSurfaceCamera.findCameraIndex(facing));
            Camera.Parameters params = camera.getParameters();
            params.setPreviewFormat(getPireviewFormat());
            camera.setParameters(params);
            Camera.Size size = camera.getParameters().getPreviewSize();
            resolutionSize = new Size(size.width, size.height);
            camera.setPreviewCallback(this);
            camera.startPreview();
            if (bridge != null) {
                bridge.onCameraOpened();
            }
            return true;
        } catch (RuntimeException e) {
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.release();
            }
            camera = null;
            return false;
        }
    }

    @Override
    public synchronized void stop() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            if (bridge != null) {
                bridge.onCameraClosed();
            }
        }
    }

    @Override
    public boolean isCameraOpened() {
        return camera != null;
    }

    @Override
    public void setFacing(int facing) {
        this.facing = facing;
    }

    @Override
    public int getFacing() {
        return facing;
    }

    @Override
    public void setDisplayOrientation(int displayOrientation) {
        this.displayOrientation = displayOrientation;
    }

    @Override
    public int getDisplayOrientation() {
        return displayOrientation;
    }

    @Override
    public boolean setAspectRatio(AspectRatio ratio) {
        return false;
    }

    @Override
    public synchronized boolean setResolutionSize(Size size) {
        if (camera != null) {
            return false;
        }
        resolutionSize = size;
        return true;
    }

    @Override
    public Size getResolutionSize() {
        return resolutionSize;
    }

    @Override
    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    @Override
    public boolean getAutoFocus() {
        return autoFocus;
    }

    @Override
    public boolean setFlashOpen(boolean open) {
        return false;
    }

    @Override
    public String getFlashMode() {
        return null;
    }

    @Override
    public int getPreviewAngle() {
        return displayOrientation;
    }

    @Override
    public int getPreviewMirror() {
        return facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 1 : 0;
    }

    @Override
    public void foucs() {
    }

    @Override
    public void takePicture() {
    }

    @Override
    public void setCallbackBridge(CwCameraView.CallbackBridge bridge) {
        this.bridge = bridge;
    }
}
