package com.sensetime.ssidmobile.sdk.liveness.interactive;

import android.graphics.Rect;

/**
 * Sets the face target area for the engine (no engine here: nothing to set).
 */
public class TargetRectTask implements Runnable {
    private final InteractiveTaskServer server;
    private final Rect targetRect;

    public TargetRectTask(InteractiveTaskServer server, Rect targetRect) {
        this.server = server;
        this.targetRect = targetRect;
    }

    @Override
    public void run() {
    }
}
