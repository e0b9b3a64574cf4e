/*
 * Wraps a camera preview with a face tracker. Once a licence is set, the engine is created and
 * tuned, each camera frame after the first ten is pushed to it, and its results come back through
 * onFaceDetect. Each result takes two paths. The status path limits idle reports to one every two
 * seconds and drops repeats. The face path reports only changes in face count and grades the first
 * face against a height limit and quality thresholds. State kept between callbacks (lastFaceCount,
 * lastFaceStatus, lastDetectTime) decides what is reported, and refreshFace and stop clear the
 * count so the next result is sent again.
 */
package cn.lansatec.libproject.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;

import cn.lansatec.libproject.compile.FaceDetectCallback;
import cn.lansatec.libproject.compile.FaceTracker;
import cn.lansatec.sdk.entity.live.FaceDetectFrame;
import cn.lansatec.sdk.entity.live.FaceInfo;
import cn.lansatec.sdk.entity.live.FaceRect;
import cn.lansatec.util.DeviceUtil;
import cn.lansatec.util.ImgUtil;
import cn.lansatec.util.LoggerUtil;

import app.scanner.StringTable;

public class FaceTrackPreview extends BeautyPreview implements FaceDetectCallback {

    private FaceTrackCallback faceTrackCallback;
    /**
     * -1 means no count is known yet, so any first count, even 0, differs from it and is reported
     * by handleFaces.
     */
    private volatile int lastFaceCount = -1;
    /**
     * Last status forwarded to faceStatus; notifyFaceStatus compares against it so a status is
     * sent only when it changes.
     */
    private int lastFaceStatus;
    public static final int FACE_ENTRY = 0;
    public static final int FACE_REMOVE = 0;
    public static final int FACE_QUALITY_TOO_LOW = 0;
    /**
     * Only ever incremented in onFrame, so the ten-frame skip happens once per instance and not
     * again after stop and start.
     */
    private int skippedFrames;
    private FaceTracker faceTracker;

    /**
     * Used by handleFaces: a first face whose confidence or clarity is below its threshold, or
     * whose occlusion is above, is reported as failing (3); the setters below change them at any
     * time.
     */
    private float qualityThreshold = 0.75F;
    private float clarityThreshold = 0.88F;
    private float occlusionThreshold = 0.5F;

    private volatile int pendingStatus;
    private volatile int pendingFaceCount;

    /**
     * Time of the last non-zero status or the last idle report; handleDetectStatus measures the
     * two-second gap for status 0 from here.
     */
    private long lastDetectTime;

    static {
        StringTable.register(FaceTrackPreview.class, 626);
    }

    public FaceTrackPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int initEngine(String licence, String licenceKey) {
        return configureEngine(licence, licenceKey, StringTable.get(107291), StringTable.get(107292), true);
    }

    /**
     * Builds a new tracker on every call. A non-zero init code is logged and returned at once,
     * leaving no parameters, no callback and detection off. On success it applies nine numeric
     * parameters, registers this object for results, starts the idle clock, enables detection and
     * returns 0.
     */
    private int configureEngine(String licence, String licenceKey, String modelPath, String tempPath, boolean isDebug) {
        faceTracker = new FaceTracker();
        int uId = 0;
        int ret = faceTracker.init(getContext(), licence, licenceKey, tempPath, modelPath,
                1, isDebug, uId);
        if (ret != 0) {
            String msg = StringTable.get(107293) + ret;
            LoggerUtil.e(msg);
            return ret;
        }
        faceTracker.setParam(StringTable.get(107294), 96f);

        faceTracker.setParam(StringTable.get(107295), 350f);

        faceTracker.setParam(StringTable.get(107296), 5f);

        faceTracker.setParam(StringTable.get(107297), 0.9f);

        faceTracker.setParam(StringTable.get(107298), 0.5f);

        faceTracker.setParam(StringTable.get(107299), 1f);

        faceTracker.setParam(StringTable.get(107300), 100f);

        faceTracker.setParam(StringTable.get(107301), 90f);

        faceTracker.setParam(StringTable.get(107302), 500f);

        // 设置人脸检测事件回调
        faceTracker.setDetectCallback(this);

        // Starting the clock here means a status 0 arriving just after setup is held back for two
        // seconds.
        lastDetectTime = System.currentTimeMillis();
        // 开始事件检测
        faceTracker.setDetectEnabled(true);
        return ret;
    }

    /**
     * 相机抓取Buffer转换为Bitmap
     *
     * @param data   nv21格式的图片数据
     * @param width  图片宽度
     * @param height 图片高度
     * @param rotate 旋转方向
     * @param mirror 镜像方式
     * @return 旋转、镜像后的图片
     */
    private Bitmap convertFrame(byte[] data, int width, int height, int rotate, int mirror) {
        // The frame is decoded first; rotation and mirroring are then applied together by one
        // createBitmap call at the end.
        Bitmap bmp = ImgUtil.yuv2Img(data, ImageFormat.NV21, width, height, 100);
        Matrix matrix = new Matrix();
        float matrixDegrees = 0.0f;
        // Codes 0 to 3 map to quarter turns of 0, 90, 180 and 270 degrees; any other code leaves
        // the identity matrix, so the bitmap is not rotated.
        switch (rotate) {
            case 0:
                matrixDegrees = 0.0f;
                matrix.setRotate(matrixDegrees);
                break;
            case 1:
                matrixDegrees = 90.0f;
                matrix.setRotate(matrixDegrees);
                break;
            case 2:
                matrixDegrees = 180.0f;
                matrix.setRotate(matrixDegrees);
                break;
            case 3:
                matrixDegrees = 270.0f;
                matrix.setRotate(matrixDegrees);
                break;
        }

        // The flip is applied after the rotation: 1 flips left-right, 2 top-bottom, 3 both (the
        // same as a further 180 degree turn); any other value adds no flip.
        switch (mirror) {
            case 1:
                matrix.postScale(-1f, 1f);
                break;
            case 2:
                matrix.postScale(1f, -1f);
                break;
            case 3:
                matrix.postScale(-1f, -1f);
                break;
        }
        /**
         * 处理某些只有一个摄像头的设备镜像的情况
         */
        int supportCameraCnt = Camera.getNumberOfCameras();
        // On single-camera devices whose model matches either of two stored names, one more flip
        // in both axes is added, turning the image a further 180 degrees.
        if (supportCameraCnt == 1) {
            String currentModel = DeviceUtil.getSystemModel();
            if (StringTable.get(107303).equals(currentModel)) {
                matrix.postScale(-1f, -1f);
            } else if (StringTable.get(107304).equals(DeviceUtil.getSystemModel())) {
                matrix.postScale(-1f, -1f);
            }

        }
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }

    /**
     * Status 0 passes at most once per 2000 ms and is sent as 618; any other status resets the
     * clock and passes at once. Example: non-zero at 0 ms, zero at 1500 ms is dropped, zero at
     * 2100 ms becomes 618, zero at 3000 ms is dropped.
     */
    private void handleDetectStatus(int status, byte[] frameData) {

        long currentTime = System.currentTimeMillis();
        if (status == 0) {

            final long diff = currentTime - lastDetectTime;
            final long threshold = 2000L;

            if (diff > threshold) {
                lastDetectTime = currentTime;
                status = 618;
            } else {
                return;
            }
        } else {
            lastDetectTime = currentTime;
        }

        notifyFaceStatus(status, frameData);
    }

    private void handleFaces(FaceInfo[] faceInfos, int faceCount, byte[] frameData) {

        // An unchanged count is dropped even if the face quality changed, so a face that failed
        // and then passes at the same count is not reported again until the count changes or
        // refreshFace runs.
        if (lastFaceCount == faceCount) {
            return;
        }

        // No usable face: the new count is stored and a loss (2) is reported with a null face.
        if (faceInfos == null || faceInfos[0] == null || faceCount == 0) {
            // 重置上次人脸数
            lastFaceCount = faceCount;
            // 通知人脸信息 status说明：1:人脸质量合格,2:人脸丢失,3:人脸质量不合格
            faceTrackCallback.faceCountChange(null, lastFaceCount, frameData, 2);
            return;
        }

        // 只取第一个人脸
        FaceInfo faceInfo = faceInfos[0];
        // With the defaults, a face 200 px high with confidence 0.8, clarity 0.9 and occlusion 0.3
        // passes; one 150 px high fails on height alone.
        if (faceInfo.getRect().getHeight() < 160 ||
                faceInfo.getQuality().getConfidence() < qualityThreshold ||
                faceInfo.getQuality().getClarity() < clarityThreshold ||
                faceInfo.getQuality().getOcclusion() > occlusionThreshold) {

            // The count is stored even for a failing face, so the same count will not trigger
            // another report.
            lastFaceCount = faceCount;
            faceTrackCallback.faceCountChange(faceInfo, lastFaceCount, frameData, 3);
            // 质量不合格，直接丢弃
            return;
        }

        // 记录上次人脸数量变化
        int oldFaceCount = lastFaceCount;
        // 设置当前人脸数
        lastFaceCount = faceCount;

        // An equal count never reaches here because of the early return. A fall with a face still
        // present is reported as loss (2), for example 2 faces down to 1; a rise, including from
        // -1, is reported as passing (1).
        if (faceCount < oldFaceCount) {
            // 通知人脸信息 status说明：1:人脸质量合格,2:人脸丢失,3:人脸质量不合格
            // 人脸消失
            faceTrackCallback.faceCountChange(faceInfo, lastFaceCount, frameData, 2);
        } else {
            // 人脸出现
            faceTrackCallback.faceCountChange(faceInfo, lastFaceCount, frameData, 1);
        }
    }

    /**
     * Forwards only a change of status. Status 1 is dropped without being stored, so the sequence
     * 618, 1, 618 sends 618 only once.
     */
    private void notifyFaceStatus(int status, byte[] frameData) {
        if (lastFaceStatus != status) {
            // 状态码1不回调
            if (status != 1) {
                lastFaceStatus = status;
                faceTrackCallback.faceStatus(status, frameData);
            }
        }
    }

    /**
     * 帧捕获事件
     *
     * @param data   yuv格式的相机图片数据
     * @param width  相机图片的宽
     * @param height 相机图片的高
     * @param rotate 旋转方向
     * @param mirror 镜像方式
     * @param format 图片数据格式
     */
    @Override
    protected void onFrame(byte[] data, int width, int height, int rotate, int mirror, int format) {
        // The base preview handles every frame, including skipped ones and frames arriving before
        // a tracker exists.
        super.onFrame(data, width, height, rotate, mirror, format);
        if (faceTracker == null) {
            return;
        }

        // 跳过前10帧
        if (skippedFrames < 10) {
            skippedFrames++;
            return;
        }
        // 帧推送
        faceTracker.pushFrame(new FaceDetectFrame(data, data.length,
                width, height, format,
                rotate, mirror, 2,
                8, 5,
                0, 0, 0));
    }

    /**
     * 从已有的图片上抠取出人脸小图
     *
     * @param faceInfo 人脸信息
     * @param src      图片
     * @return 人脸小图
     */
    public Bitmap getFaceImgFromBitmap(FaceInfo faceInfo, Bitmap src) {
        try {
            // Missing input returns the source bitmap unchanged; only an exception below yields
            // null.
            if (faceInfo == null || src == null || faceInfo.getRect() == null) {
                return src;
            }
            FaceRect rect = faceInfo.getRect();
            return ImgUtil.cwClipBitmap(src, rect.getX(), rect.getY(), rect.getWidth(),
                    rect.getHeight(), 1.5f, 1.8f, null);
        } catch (Exception e) {
            String msg = StringTable.get(107305) + e.getMessage();
            Log.e(StringTable.get(107306), msg);
            return null;
        }
    }

    /**
     * 从已有的图像帧上抠取人脸图
     *
     * @param faceInfo  人脸信息，为null时返回整帧图片
     * @param frameData yuv数据
     * @return 人脸图
     */
    public Bitmap getFaceImgFromFrame(FaceInfo faceInfo, byte[] frameData) {
        try {
            // Decodes with the current resolution, angle and mirror, so frameData must match the
            // resolution now in use.
            Bitmap frameBitmap = getPreiviewBitmap(frameData);
            return faceInfo == null ? frameBitmap : getFaceImgFromBitmap(faceInfo, frameBitmap);
        } catch (Exception e) {
            String msg = StringTable.get(107307) + e.getMessage();
            Log.e(StringTable.get(107308), msg);
            return null;
        }
    }

    /**
     * Expects NV21 data sized to getResolutionSize and returns the frame rotated and mirrored the
     * way the preview is shown.
     */
    public Bitmap getPreiviewBitmap(byte[] frameData) {
        Size size = getResolutionSize();
        return convertFrame(frameData, size.getWidth(), size.getHeight(), getPreviewAngle(), getPreviewMirror());
    }

    /**
     * @param status      人脸检测结果状态码
     * @param faceStatus  人脸算法输出的状态码
     * @param faceCount   人脸数量
     * @param faces       人脸信息
     * @param frameBuffer 相机抓取的图片
     */
    @Override
    public void onFaceDetect(int status, int faceStatus, int faceCount,
                             FaceInfo[] faces, FaceDetectFrame frameBuffer) {
        // Without a callback, results are dropped before any state is updated, so count, status
        // and idle clock stay as they were.
        if (this.faceTrackCallback == null) {
            return;
        }

        // The status path runs before the face path for each result, and both receive the same
        // frame array.
        handleDetectStatus(status, frameBuffer.getData());

        handleFaces(faces, faceCount, frameBuffer.getData());
    }

    /**
     * 重置上次人脸数
     */
    public void refreshFace() {
        lastFaceCount = -1;
    }

    /**
     * The callback is cleared first so that results arriving during teardown stop at onFaceDetect.
     * Nulling the tracker makes onFrame stop pushing frames.
     */
    public void release() {
        setFaceTrackCallback(null);
        if (faceTracker != null) {
            // 停止事件检测
            faceTracker.setDetectEnabled(false);
            // 释放资源
            faceTracker.destroy();
            // 置空
            faceTracker = null;
        }
    }

    //----------------------------------------

    /**
     * 设置清晰度阈值，低于阈值时回调清晰度偏低
     *
     * @param clarityScoreYuz 清晰度阈值[默认值0.88]
     */
    public void setClarityScoreYuz(float clarityScoreYuz) {
        // Takes effect from the next result handled by handleFaces.
        this.clarityThreshold = clarityScoreYuz;
    }

    /**
     * 设置人脸提取回调接口
     */
    public void setFaceTrackCallback(FaceTrackCallback faceTrackCallback) {
        this.faceTrackCallback = faceTrackCallback;
    }

    @Override
    public boolean setLicence(String appId, String appKey) {
        // Uses two fixed stored paths with debug on; the result of the five-argument call is
        // ignored.
        setLicence(appId, appKey, StringTable.get(107309), StringTable.get(107310), true);
        return true;
    }

    @Override
    public boolean setLicence(String appId, String appKey, String modelPath, String tempPath, boolean isDebug) {
        // The base class is licensed first, then a fresh tracker is configured. The engine's init
        // code is not passed on, so this always returns true.
        super.setLicence(appId, appKey, modelPath, tempPath, isDebug);
        configureEngine(appId, appKey, modelPath, tempPath, isDebug);
        return true;
    }

    /**
     * 设置遮挡阈值，高于阈值时回调遮挡度偏高
     *
     * @param occlusionScoreYuz 遮挡阈值[默认值0.5]
     */
    public void setOcclusionScoreYuz(float occlusionScoreYuz) {
        this.occlusionThreshold = occlusionScoreYuz;
    }

    /**
     * 设置质量检测阈值，低于阈值时回调人脸质量不合格
     *
     * @param qualityScoreYuz 人脸阈值[默认值0.75]
     */
    public void setQualityScoreYuz(float qualityScoreYuz) {
        this.qualityThreshold = qualityScoreYuz;
    }

    @Override
    public void start() {
        // Needs setLicence to have run first, since faceTracker is created only there. Detection
        // is enabled before the base preview starts.
        faceTracker.setDetectEnabled(true);
        super.start();
    }

    /**
     * Only faceCountChange carries graded face results; faceStatus gets the limited status codes
     * from notifyFaceStatus.
     */
    public interface FaceTrackCallback {
        /**
         * 初始化回调
         *
         * @param code 状态码
         */
        @Deprecated
        void initResult(int code);

        /**
         * 人脸检测时状态回调
         *
         * @param status    状态码
         * @param frameData 图片信息
         */
        @Deprecated
        void faceStatus(int status, byte[] frameData);

        /**
         * 人脸数量发生变化
         *
         * @param face         人脸信息，无人脸时为null
         * @param faceCount    当前人脸数量
         * @param frame        人脸所在帧图像，包含人脸、背景
         * @param statusSignal 信号状态码:1:人脸质量合格,2:人脸丢失,3:人脸质量不合格
         */
        void faceCountChange(FaceInfo face, int faceCount, byte[] frame, int statusSignal);
    }

    @Override
    public void stop() {
        // 停止事件检测
        if (faceTracker != null) {
            // Detection is switched off before the base preview stops. refreshFace then clears the
            // count so that, after the next start, even an unchanged face count is reported.
            faceTracker.setDetectEnabled(false);
        }
        super.stop();
        refreshFace();
    }
}
