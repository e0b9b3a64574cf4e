package com.sensetime.ssidmobile.sdk.liveness.interactive;

/**
 * A liveness listener that also wants calibration events.
 */
public interface OnInteractiveCalibrationListener extends OnInteractiveLivenessListener {
}
