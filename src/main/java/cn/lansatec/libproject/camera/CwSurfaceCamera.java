/*
 * Wraps a legacy android.hardware.Camera in a SurfaceView. start() opens the camera for the chosen
 * facing, records its supported preview sizes in sizeMap and starts the preview, and stop()
 * releases the camera. startCameraPreview binds the surface holder, picks a size, lets
 * CameraConfigurationManager apply size and format, then reads the parameters back so
 * resolutionSize, previewAngle, previewMirror and cameraParameters describe what the camera really
 * uses. Each preview frame goes to the callback bridge with those values. Changing aspect ratio,
 * resolution or facing while open does a full stop and start, and two atomic flags keep at most
 * one focus pass and one capture in flight.
 */
package cn.lansatec.libproject.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.lansatec.util.DeviceUtil;

import app.scanner.StringTable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings( "deprecation" )
public class CwSurfaceCamera extends SurfaceView implements ICameraView, SurfaceHolder.Callback, Camera.PreviewCallback {


    /**
     * Supported preview sizes grouped by aspect ratio; start() adds the camera's list each time it
     * opens, and selectPreviewSize reads it.
     */
    private final SizeMap sizeMap = new SizeMap();
    private CameraConfigurationManager configManager;
    private int displayOrientation;
    private Camera camera;
    /**
     * Set when startCameraPreview begins and cleared by stopCameraPreview; start() checks it to
     * choose between requestLayout and starting the preview itself.
     */
    private boolean previewStarted;
    private boolean autoFocusEnabled;
    private AspectRatio aspectRatio;
    /**
     * Holds the requested size until a preview starts, then the size the camera actually accepted,
     * which onPreviewFrame reports as frame width and height.
     */
    private Size resolutionSize;
    /**
     * Index 0 to 3 from setPreviewAngle; previewMirror holds 0, 1 or 2 from setPreviewMirror.
     */
    private int previewAngle;
    private int previewMirror;
    /**
     * Parameters read back after configuration; focus and flash changes are written into this
     * object and then pushed with setParameters. Null until the first preview has started.
     */
    private Camera.Parameters cameraParameters;
    private CwCameraView.CallbackBridge callbackBridge;
    /**
     * Guard capturePicture and foucs so a second request is dropped while one is pending.
     */
    private final AtomicBoolean pictureTaking = new AtomicBoolean(false);
    private final AtomicBoolean focusing = new AtomicBoolean(false);

    /**
     * Requested facing; start() replaces it with what findCameraFacing resolves, which differs
     * when no camera has the requested facing.
     */
    private int facing = Camera.CameraInfo.CAMERA_FACING_FRONT;

    public CwSurfaceCamera(Context context) {
        super(context);
    }

    public CwSurfaceCamera(Context context, AttributeSet atrs) {
        super(context, atrs);
    }

    public CwSurfaceCamera(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
    }

    @Override
    public void takePicture() {
        if (!isCameraOpened()) {
            return;
        }
        try {
            // With autofocus on, any running focus is cancelled and a fresh pass started; capture
            // runs from its callback whether or not focus succeeded.
            if (getAutoFocus()) {
                camera.cancelAutoFocus();
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        capturePicture();
                    }
                });
            } else {
                capturePicture();
            }
        } catch (final Exception e) {
            e.printStackTrace();
            callbackBridge.onPictureTaken(null);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {


        // Width and height come from the camera's own preview size, so they match the frame
        // buffer; angle and mirror come from the last startCameraPreview.
        callbackBridge.onPreviewFrame(data, resolutionSize.getWidth(),
                resolutionSize.getHeight(), 5, previewAngle, previewMirror);

    }

    /**
     * With no aspect ratio it keeps resolutionSize or falls back to 640x480; otherwise it takes
     * the last size, in the SortedSet's order, of the requested ratio or of the supported ratio
     * nearest to it.
     */
    private Size selectPreviewSize() {
        if(aspectRatio==null){
            return resolutionSize == null ? new Size(640, 480) : resolutionSize;
        }
        SortedSet<Size> sizes = sizeMap.sizes(aspectRatio);
        if (sizes != null) {
            return sizes.last();
        }
        Set<AspectRatio> aspectRatios = sizeMap.ratios();
        List<AspectRatio> listaspectratios = new ArrayList<AspectRatio>(aspectRatios);
        int result = 0;
        // Float.compare gives 1 only when the current best is strictly farther, so ties keep the
        // earlier ratio. Example: asking 16:9 (1.778) with 4:3 (1.333) and 5:3 (1.667) supported,
        // differences 0.444 and 0.111 select 5:3.
        for (int i = 1; i < listaspectratios.size(); i++) {
            int comparison = Float.compare(Math.abs(listaspectratios.get(result).toFloat() - aspectRatio.toFloat()), Math.abs(listaspectratios.get(i).toFloat() - aspectRatio.toFloat()));
            if (comparison == 1) {
                result = i;
            }
        }
        sizes = sizeMap.sizes(listaspectratios.get(result));
        return sizes.last();
    }

    /**
     * Maps the rotation in degrees returned by the configuration manager to an index: 0 to 0, 90
     * to 3, 180 to 2, 270 to 1; any other value gives 0.
     */
    private void setPreviewAngle(int cameraButation) {
        int result = 0;
        switch (cameraButation) {
            case 0:
                result = 0;
                break;
            case 90:
                result = 3;
                break;
            case 180:
                result = 2;
                break;
            case 270:
                result = 1;
                break;
            default:
                break;
        }
        previewAngle = result;
    }

    @Override
    public boolean setAspectRatio(AspectRatio ratio) {
        if (ratio == null) return false;

        if (aspectRatio != null && aspectRatio.equals(ratio)) {
            return true;
        }
        aspectRatio = ratio;
        if (isCameraOpened()) {
            stop();
            start();
        }
        return true;
    }


    @Override
    public void setAutoFocus(boolean value) {
        if (autoFocusEnabled == value) {
            return;
        }
        if (applyFocusMode(value)) {
            camera.setParameters(cameraParameters);
        }
    }

    /**
     * Writes a focus mode into cameraParameters and updates autoFocusEnabled without touching the
     * camera; returns false only when the camera is closed or no parameters were read yet.
     */
    private boolean applyFocusMode(boolean value) {

        // Clearing the flag here means a request made before the camera opens is not kept;
        // startCameraPreview later applies whatever the flag holds.
        if (!isCameraOpened() || cameraParameters == null) {
            autoFocusEnabled = false;
            return false;
        }
        List<String> supportedFocusModes = cameraParameters.getSupportedFocusModes();
        // Three string-table modes are tried in order; the first of the first two that the camera
        // supports enables autofocus and returns at once.
        if (value) {
            String focusMode = StringTable.get(46763);
            if (supportedFocusModes.contains(focusMode)) {
                cameraParameters.setFocusMode(focusMode);
                autoFocusEnabled = true;
                return true;
            }
        }
        if (value) {
            String focusMode = StringTable.get(46764);
            if (supportedFocusModes.contains(focusMode)) {
                cameraParameters.setFocusMode(focusMode);
                autoFocusEnabled = true;
                return true;
            }
        }

        // For the third choice an unsupported mode falls back to the first mode the camera lists,
        // yet the flag still becomes true.
        if (value) {
            String focusMode = StringTable.get(46765);
            if (supportedFocusModes.contains(focusMode)) {
                cameraParameters.setFocusMode(focusMode);
            } else {
                cameraParameters.setFocusMode(supportedFocusModes.get(0));
            }
        } else {
            cameraParameters.setFocusMode(supportedFocusModes.get(0));
        }

        autoFocusEnabled = value;
        return true;
    }

    @Override
    public boolean getAutoFocus() {
        return autoFocusEnabled;
    }

    @Override
    public boolean setFlashOpen(boolean value) {
        try {
            if (!isCameraOpened() || cameraParameters == null) {
                return false;
            }
            cameraParameters.setFlashMode(value ? StringTable.get(46768) : StringTable.get(46769));
            camera.setParameters(cameraParameters);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String getFlashMode() {
        try {
            if (!isCameraOpened() || cameraParameters == null) {
                return null;
            }
            return cameraParameters.getFlashMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean isCameraOpened() {
        return camera != null;
    }

    @Override
    public void setDisplayOrientation(int displayOrientation) {
        if (this.displayOrientation == displayOrientation) {
            return;
        }
        this.displayOrientation = displayOrientation;

    }

    @Override
    public int getDisplayOrientation() {
        return displayOrientation;
    }

    @Override
    public void setCallbackBridge(CwCameraView.CallbackBridge bridge) {
        callbackBridge = bridge;
    }

    @Override
    public void setFacing(int facing) {
        if (this.facing == facing) {//如果要切换的前后置和之前一样，则不切换
            return;
        }
        this.facing = facing;
        if (null == camera) {  //如果相机为空，则直接返回
            return;
        }
        stop();
        start();
    }

    @Override
    public int getFacing() {
        return this.facing;
    }

    @Override
    public void foucs() {
        if (!isCameraOpened()) {
            return;
        }
        if (!getAutoFocus()) {
            return;
        }
        // getAndSet drops calls while a pass is running; both the callback and the catch clear the
        // flag so a later call can start a new pass.
        if (!focusing.getAndSet(true)) {
            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        focusing.set(false);
                        CwSurfaceCamera.this.camera.cancelAutoFocus();
                    }
                });
            } catch (Exception e) {
                focusing.set(false);
                e.printStackTrace();
            }

        }
    }


    void capturePicture() {
        // pictureTaking blocks a second takePicture until the first one's callback has run or
        // the camera is stopped.
        if (!pictureTaking.getAndSet(true)) {
            try {
            // Only the last callback of the four-argument takePicture is set, so the bridge
            // receives the JPEG bytes.
            camera.takePicture(null, null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    pictureTaking.set(false);
                    callbackBridge.onPictureTaken(data);

                    // The camera stops its preview after a capture, so the frame callback and
                    // preview are started again here.
                    camera.cancelAutoFocus();
                    CwSurfaceCamera.this.camera.setPreviewCallback(CwSurfaceCamera.this);
                    camera.startPreview();
                }
            });
            } catch (RuntimeException e) {
                pictureTaking.set(false);
                e.printStackTrace();
                callbackBridge.onPictureTaken(null);
            }
        }
    }

    /**
     * Mirror code: 0 on single-camera devices whose model matches one of two string-table names, 1
     * for the front camera or any non-zero display orientation, 2 otherwise; a back camera with
     * orientation 0 gives 2.
     */
    private void setPreviewMirror(int orientation) {
        if (Camera.getNumberOfCameras() == 1) {
            if (StringTable.get(46766).equals(DeviceUtil.getSystemModel())) {
                previewMirror = 0;
                return;
            }
            if (StringTable.get(46767).equals(DeviceUtil.getSystemModel())) {
                previewMirror = 0;
                return;
            }
        }
        if (getFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            previewMirror = 1;
            return;
        }
        if (orientation != 0) {
            previewMirror = 1;
            return;
        }
        previewMirror = 2;

    }

    @Override
    public int getPreviewAngle() {
        return previewAngle;
    }

    @Override
    public int getPreviewMirror() {
        return previewMirror;
    }

    //设置预览大小
    @Override
    public boolean setResolutionSize(Size size) {
        // The first size is stored without restarting; an equal size (compareTo 0) changes
        // nothing; a different one restarts an open camera.
        if (resolutionSize == null) {
            resolutionSize = size;
            return true;
        }
        if (resolutionSize.compareTo(size) == 0) {
            return true;
        }
        resolutionSize = size;
        if (isCameraOpened()) {
            stop();
            start();
        }
        return true;
    }

    //获取预览大小
    @Override
    public Size getResolutionSize() {
        return resolutionSize;
    }

    @Override
    public synchronized boolean start() {
        if (camera != null) {
            return false;
        }
        try {
            // findCameraFacing returns -1 when the device has no camera; findCameraIndex then
            // matches nothing and returns -1.
            facing = findCameraFacing(facing);
            camera = Camera.open(findCameraIndex(facing));

            configManager = new CameraConfigurationManager(getContext());
            // Lets surfaceChanged and surfaceDestroyed restart or stop the preview.
            getHolder().addCallback(this);
            Camera.Parameters params = camera.getParameters();
            List<Camera.Size> lst = params.getSupportedPreviewSizes();
            for (Camera.Size s : lst) {
                Size sz = new Size(s.width, s.height);
                sizeMap.add(sz);
            }
            if (previewStarted) {
                requestLayout();
            } else {

                startCameraPreview();
            }
            callbackBridge.onCameraOpened();
            return true;
        } catch (Exception e) {
            // A camera opened before the failure is released, so isCameraOpened stays false and a
            // later start() can retry.
            if (camera != null) {
                camera.release();
                camera = null;
            }
            return false;
        }


    }


    /**
     * Needs a camera opened by start(), which also filled sizeMap for selectPreviewSize.
     */
    public synchronized void startCameraPreview() {
        if (camera == null) {
            return;
        }
        try {
            previewStarted = true;
            camera.setPreviewDisplay(getHolder());//显示到holder
            resolutionSize = selectPreviewSize();
            // The returned int is treated as rotation degrees and turned into previewAngle.
            int c = configManager.setCameraParametersForPreviewCallBack(camera, findCameraIndex(facing), resolutionSize.getWidth(), resolutionSize.getHeight(), getPireviewFormat()); //设置相机预览大小、帧、数据格式等

            setPreviewAngle(c);
            setPreviewMirror(displayOrientation); //设置预览镜像方式
            // Read after the configuration manager changed them, so the stored parameters and
            // preview size reflect the camera's real settings.
            cameraParameters = camera.getParameters();
            Camera.Size size = cameraParameters.getPreviewSize();
            if (applyFocusMode(autoFocusEnabled)) {//设置对焦方式
                camera.setParameters(cameraParameters);
            }
            resolutionSize = new Size(size.width, size.height);
            camera.startPreview();  //开启预览
            camera.setPreviewCallback(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the camera open; the preview callback is removed before stopping so no more frames
     * reach the bridge.
     */
    public synchronized void stopCameraPreview() {
        if (camera == null) {
            return;
        }
        previewStarted = false;

        camera.cancelAutoFocus();
        camera.setPreviewCallback(null);
        camera.stopPreview();
    }

    /**
     * Data format handed to the configuration manager; subclasses override it.
     */
    protected int getPireviewFormat() {
        return ImageFormat.NV21;
    }

    /**
     * Returns the requested facing if any camera reports it, the facing of camera 0 if none does,
     * and -1 with no cameras.
     */
    private int findCameraFacing(int facing) {

        // 获取摄像头数量
        if (Camera.getNumberOfCameras() == 0) {
            return -1;
        }
        // 遍历每一个摄像头来查找前置还是后置
        Camera.CameraInfo info = new Camera.CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return info.facing;
            }
        }
        // 未找到指定方向时使用第一个摄像头
        Camera.getCameraInfo(0, info);
        return info.facing;
    }

    /**
     * Index of the first camera with that facing, or -1.
     */
    static int findCameraIndex(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public synchronized void stop() {   //关闭摄像头
        if (camera == null) {
            return;
        }

        // The preview is stopped before release. Nulling camera makes isCameraOpened false. A
        // released camera delivers no pending picture, so its capture flag is cleared.
        stopCameraPreview();//停止预览显示
        camera.release();//释放摄像头
        camera = null;
        pictureTaking.set(false);
        callbackBridge.onCameraClosed();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        if (holder.getSurface() == null) {
            return;
        }
        stopCameraPreview();
        startCameraPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopCameraPreview();
    }
}
