package com.sensetime.ssidmobile.sdk.liveness.interactive;

/**
 * Starts a run: the first motion, state "ready".
 */
public class StartTask implements Runnable {
    private final InteractiveTaskServer server;

    public StartTask(InteractiveTaskServer server) {
        this.server = server;
    }

    @Override
    public void run() {
        server.started = true;
        server.finished = false;
        server.motionIndex = 0;
        server.state = 0;
    }
}
