package com.sensetime.ssidmobile.sdk.liveness.interactive;

/**
 * Hands one camera frame to the engine (no engine here: the frame is dropped).
 */
public class InputFrameTask implements Runnable {
    private final InteractiveTaskServer server;
    private final byte[] imageData;
    private final int pixelFormat;
    private final int width;
    private final int height;

    public InputFrameTask(InteractiveTaskServer server, byte[] imageData, int pixelFormat, int width, int height) {
        this.server = server;
        this.imageData = imageData;
        this.pixelFormat = pixelFormat;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
    }
}
