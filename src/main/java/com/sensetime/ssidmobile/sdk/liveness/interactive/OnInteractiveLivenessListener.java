package com.sensetime.ssidmobile.sdk.liveness.interactive;

/**
 * Listener of an interactive liveness run.
 */
public interface OnInteractiveLivenessListener {
}
