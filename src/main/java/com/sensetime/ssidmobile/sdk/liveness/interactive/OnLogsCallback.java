package com.sensetime.ssidmobile.sdk.liveness.interactive;

/**
 * Receives the SDK's log lines.
 */
public interface OnLogsCallback {
    void onLog(String message);
}
