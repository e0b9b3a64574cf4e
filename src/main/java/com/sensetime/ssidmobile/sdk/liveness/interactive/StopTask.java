package com.sensetime.ssidmobile.sdk.liveness.interactive;

/**
 * Stops a run.
 */
public class StopTask implements Runnable {
    private final InteractiveTaskServer server;

    public StopTask(InteractiveTaskServer server) {
        this.server = server;
    }

    @Override
    public void run() {
        server.started = false;
        server.state = -1;
    }
}
