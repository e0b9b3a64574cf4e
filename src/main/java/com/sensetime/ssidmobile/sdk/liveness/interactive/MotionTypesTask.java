package com.sensetime.ssidmobile.sdk.liveness.interactive;

/**
 * Sets the motions of the next run.
 */
public class MotionTypesTask implements Runnable {
    private final InteractiveTaskServer server;
    private final int[] motionTypes;

    public MotionTypesTask(InteractiveTaskServer server, int[] motionTypes) {
        this.server = server;
        this.motionTypes = motionTypes;
    }

    @Override
    public void run() {
        server.motionTypes = motionTypes;
        server.motionIndex = 0;
    }
}
