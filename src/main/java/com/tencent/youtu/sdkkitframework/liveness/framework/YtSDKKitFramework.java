// Stands in for YouTu's liveness SDK framework (its state machine and native engines are not
// available). The engine cannot start: init reports ENGINE_NOT_AVAILABLE, and only the calls
// that need no engine (version, timeout table, handing the host context to YtFSM, shutting down)
// do anything.
package com.tencent.youtu.sdkkitframework.liveness.framework;

import com.tencent.youtu.sdkkitframework.liveness.FaceDetectHelper;
import com.tencent.youtu.sdkkitframework.liveness.common.TimeoutStateCounter;

import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class YtSDKKitFramework {
    private static final YtSDKKitFramework INSTANCE = new YtSDKKitFramework();
    private Map<TimeoutStateCounter.TimeoutStateType, Long> timeouts;
    private final YtSDKPlatformContext platformContext = new YtSDKPlatformContext();
    private Rect detectRect;
    private boolean paused;

    private YtSDKKitFramework() {
    }

    public static YtSDKKitFramework getInstance() {
        return INSTANCE;
    }

    public String version() {
        return "stand-in";
    }

    public YtSDKKitFrameworkInitCode init(YtSDKPlatformContext context, JSONObject sdkConfig, YtSDKKitFrameworkWorkMode mode,
                                          List<String> stateNames, IYtSDKKitFrameworkEventListener listener) {
        YtFSM.getInstance().context = context;
        YtFSM.getInstance().eventListener = listener;
        return YtSDKKitFrameworkInitCode.ENGINE_NOT_AVAILABLE;
    }

    public boolean initTimeoutCounter(Map<TimeoutStateCounter.TimeoutStateType, Long> timeouts) {
        this.timeouts = timeouts;
        return timeouts != null;
    }

    public void deInit() {
        timeouts = null;
    }

    /**
     * The shared description of the host that init hands on.
     */
    public YtSDKPlatformContext getPlatformContext() {
        return platformContext;
    }

    /**
     * The part of the camera frame the engine looks for a face in.
     */
    public void setDetectRect(Rect rect) {
        this.detectRect = rect;
    }

    public Rect getDetectRect() {
        return detectRect;
    }

    /**
     * The camera preview frame's area (the preview size FaceDetectHelper holds).
     */
    public Rect getPreviewRect() {
        return new Rect(0, 0, FaceDetectHelper.previewWidth, FaceDetectHelper.previewHeight);
    }

    public void doPause() {
        paused = true;
    }

    public void doResume() {
        paused = false;
    }

    public enum YtSDKKitFrameworkInitCode {
        SUCCESS,
        ENGINE_NOT_AVAILABLE
    }

    public enum YtSDKKitFrameworkWorkMode {
        YT_FW_ACTION_TYPE,
        YT_FW_SILENT_TYPE,
        YT_FW_ACTREFLECT_TYPE,
        YT_FW_WS_ACT_REFLECT
    }

    /**
     * What the framework is given about the host: its camera and how it is turned.
     */
    public static class YtSDKPlatformContext {
        public android.content.Context currentAppContext;
        public android.hardware.Camera currentCamera;
        public int currentCameraId;
        public int currentRotateState;
        /** The websocket token answer (the SDK's ApplyTokenRsp). */
        public Object applyTokenRsp;
        public IYTReflectListener reflectListener;
        public IYTBaseFunctionListener baseFunctionListener;
    }

    /**
     * The host side of the light-reflect step.
     */
    public interface IYTReflectListener {
        float onGetAppBrightness();

        void onReflectEvent(ColorMatrixColorFilter colorFilter, float value);

        void onReflectStart(long duration);
    }

    /**
     * Host services the engine asks for.
     */
    public interface IYTBaseFunctionListener {
        byte[] getVoiceData();

        String base64Encode(byte[] data, int flags);

        void detectActionDone(int action);

        HashMap<String, Integer> getFrameResult(Object frame);
    }

    public interface IYtSDKKitNetResponseParser {
    }

    public interface IYtSDKKitFrameworkEventListener {
        void onFrameworkEvent(HashMap<String, Object> event);

        void onNetworkRequestEvent(String url, String request, HashMap<String, String> headers,
                                   IYtSDKKitNetResponseParser parser);
    }
}
