package cn.lansatec.libproject.camera;

/**
 * One camera implementation behind CwCameraView.
 */
public interface ICameraView {
    boolean start();

    void stop();

    boolean isCameraOpened();

    void setFacing(int facing);

    int getFacing();

    void setDisplayOrientation(int displayOrientation);

    int getDisplayOrientation();

    boolean setAspectRatio(AspectRatio ratio);

    boolean setResolutionSize(Size size);

    Size getResolutionSize();

    void setAutoFocus(boolean autoFocus);

    boolean getAutoFocus();

    boolean setFlashOpen(boolean open);

    String getFlashMode();

    int getPreviewAngle();

    int getPreviewMirror();

    void foucs();

    void takePicture();

    void setCallbackBridge(CwCameraView.CallbackBridge bridge);
}
