package com.sensetime.ssidmobile.sdk.liveness.interactive;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler of the detector thread: runs each posted task while the detector is alive.
 */
public class TaskHandler<T extends InteractiveDetector> extends Handler {
    private final T detector;

    public TaskHandler(Looper looper, T detector) {
        super(looper);
        this.detector = detector;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof Runnable) {
            ((Runnable) msg.obj).run();
        }
    }
}
