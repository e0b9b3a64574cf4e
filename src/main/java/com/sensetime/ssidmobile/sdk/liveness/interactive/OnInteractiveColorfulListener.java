package com.sensetime.ssidmobile.sdk.liveness.interactive;

/**
 * A liveness listener that also wants colour-flash events.
 */
public interface OnInteractiveColorfulListener extends OnInteractiveLivenessListener {
}
