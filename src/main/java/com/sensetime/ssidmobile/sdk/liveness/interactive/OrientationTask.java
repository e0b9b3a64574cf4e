package com.sensetime.ssidmobile.sdk.liveness.interactive;

/**
 * Sets the image orientation for the engine (no engine here: nothing to set).
 */
public class OrientationTask implements Runnable {
    private final InteractiveTaskServer server;
    private final int orientation;

    public OrientationTask(InteractiveTaskServer server, int orientation) {
        this.server = server;
        this.orientation = orientation;
    }

    @Override
    public void run() {
    }
}
