/*
 * Process-wide helper that pauses and resumes the liveness framework together with the SDK
 * countdown timer. It also switches the camera flash by editing the Camera.Parameters of the
 * camera held in SdkRuntimeState. isFlashOn records the last applied state, so turnOnFlash and
 * turnOffFlash only act when the state differs and log otherwise.
 */
package com.tencent.could.huiyansdk.api;

import android.hardware.Camera;

import com.tencent.could.huiyansdk.common.SdkRuntimeState;
import com.tencent.could.huiyansdk.manager.LogManager;
import com.tencent.could.huiyansdk.utils.CountdownTimerHelper;
import com.tencent.youtu.sdkkitframework.liveness.framework.YtSDKKitFramework;

import app.scanner.StringTable;

import java.util.List;

public class HuiYanCommonUtilApi {
    public static final String TAG = null;

    /**
     * isFlashOn changes only after setParameters returns; if a RuntimeException is thrown, it
     * keeps its old value.
     */
    public boolean isFlashOn = false;

    // Initialises the protected static fields of this class.
    static {
        StringTable.initStatics(HuiYanCommonUtilApi.class, 3629);
    }

    /**
     * The holder class creates the single instance on the first getInstance call, and class
     * initialisation makes that creation thread-safe.
     */
    public static final class HuiYanCommonUtilApiHolder {
        public static final HuiYanCommonUtilApi INSTANCE = new HuiYanCommonUtilApi();
    }

    public static HuiYanCommonUtilApi getInstance() {
        return HuiYanCommonUtilApiHolder.INSTANCE;
    }

    public void doPause() {
        LogManager.InstanceHolder.INSTANCE.logMessage(TAG, StringTable.get(74324));
        YtSDKKitFramework.getInstance().doPause();
        CountdownTimerHelper timerHelper = CountdownTimerHelper.InstanceHolder.INSTANCE;
        // Pausing only sets the timer's cancelled flag; doResume starts a countdown again from the
        // same endTime.
        timerHelper.cancelled = true;
        LogManager.InstanceHolder.INSTANCE.log(1, StringTable.get(74325),
                StringTable.get(74326), true);
    }

    public void doResume() {
        LogManager.InstanceHolder.INSTANCE.logMessage(TAG, StringTable.get(74327));
        YtSDKKitFramework.getInstance().doResume();
        CountdownTimerHelper timerHelper = CountdownTimerHelper.InstanceHolder.INSTANCE;
        String message = StringTable.get(74328) + timerHelper.endTime;
        LogManager.InstanceHolder.INSTANCE.log(1, StringTable.get(74329),
                message, true);
        // The restart reuses the stored endTime, the same value that was logged just above.
        timerHelper.startCountdown(timerHelper.endTime);
    }

    public void turnOnFlash() {
        String preferredFlashMode = StringTable.get(74335);
        LogManager logManager = LogManager.InstanceHolder.INSTANCE;
        String tag = TAG;
        logManager.logMessage(tag, StringTable.get(74336));
        SdkRuntimeState runtimeState = SdkRuntimeState.InstanceHolder.INSTANCE;
        Camera camera = runtimeState.getCamera();
        try {
            // The flash is switched on only when it is recorded as off and a camera exists;
            // otherwise both conditions are logged as booleans.
            if (!this.isFlashOn && camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                List<String> supportedFlashModes = parameters.getSupportedFlashModes();
                // getSupportedFlashModes returns null when the camera has no flash-mode setting.
                // The preferred mode is used only when the device lists it, and a second table
                // mode is used otherwise.
                if (supportedFlashModes != null && supportedFlashModes.contains(preferredFlashMode)) {
                    parameters.setFlashMode(preferredFlashMode);
                } else {
                    parameters.setFlashMode(StringTable.get(74337));
                }
                camera.setParameters(parameters);
                this.isFlashOn = true;
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(StringTable.get(74338));
                sb.append(this.isFlashOn);
                sb.append(StringTable.get(74339));
                sb.append(camera == null);
                logManager.logMessage(tag, sb.toString());
            }
        } catch (RuntimeException e) {
            LogManager.InstanceHolder.INSTANCE.logMessage(TAG, StringTable.get(74340));
        }
    }

    public void turnOffFlash() {
        LogManager logManager = LogManager.InstanceHolder.INSTANCE;
        String tag = TAG;
        logManager.logMessage(tag, StringTable.get(74330));
        SdkRuntimeState runtimeState = SdkRuntimeState.InstanceHolder.INSTANCE;
        Camera camera = runtimeState.getCamera();
        try {
            // Mirrors turnOnFlash: it acts only when the flash is recorded as on, and it sets a
            // single mode without checking the supported list.
            if (this.isFlashOn && camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(StringTable.get(74331));
                camera.setParameters(parameters);
                this.isFlashOn = false;
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(StringTable.get(74332));
                sb.append(this.isFlashOn);
                sb.append(StringTable.get(74333));
                sb.append(camera == null);
                logManager.logMessage(tag, sb.toString());
            }
        } catch (RuntimeException e) {
            LogManager.InstanceHolder.INSTANCE.logMessage(TAG, StringTable.get(74334));
        }
    }
}
