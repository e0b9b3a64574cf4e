/*
 * Shared mutable state of the current liveness session: flags for running, recording, face
 * detection, pass and timeout, weak references to the activity and camera, session identifiers and
 * the language. One instance is reached through InstanceHolder, and HuiYanBaseApi.initialize
 * writes its sessionId.
 */
package com.tencent.could.huiyansdk.common;

import android.app.Activity;
import android.hardware.Camera;

import app.scanner.StringTable;

import java.lang.ref.WeakReference;

public class SdkRuntimeState {

    public boolean isRunning;
    public boolean isRecording;
    public boolean isFaceDetected;
    public boolean isLivenessPassed;
    /**
     * Weak so the session state does not keep a finished activity alive; getActivity returns null
     * once the activity is collected.
     */
    public WeakReference<Activity> activityRef;
    public WeakReference<Camera> cameraRef;
    public String sessionId;
    public String sessionToken;
    public boolean isFrontCamera;
    public String language;
    public boolean isTimeout;
    /**
     * Failures are reported with the new (negative) error codes.
     */
    public boolean useNewErrorCode;

    /**
     * Each flag starts false and language takes a table default; the references, ids and
     * useNewErrorCode stay at their Java defaults.
     */
    public SdkRuntimeState() {
        this.isRunning = false;
        this.language = StringTable.get(45142);
        this.isFrontCamera = false;
        this.isRecording = false;
        this.isFaceDetected = false;
        this.isLivenessPassed = false;
        this.isTimeout = false;
    }

    public static final class InstanceHolder {
        public static final SdkRuntimeState INSTANCE = new SdkRuntimeState();
    }

    public Activity getActivity() {
        // Null when no reference is set or when its target has been collected.
        return activityRef == null ? null : activityRef.get() == null ? null : activityRef.get();
    }

    public Camera getCamera() {
        return cameraRef == null ? null : cameraRef.get() == null ? null : cameraRef.get();
    }
}
