package com.sensetime.ssidmobile.sdk.liveness.interactive;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * Runs the detector's tasks one by one on its own thread; a task is posted under a message kind
 * (2 control, 3 frame, 7 start).
 */
public abstract class BaseTaskServer {
    public final String threadName;
    public HandlerThread handlerThread;
    public Handler handler;

    protected BaseTaskServer(String threadName) {
        this.threadName = threadName;
    }

    public void post(int what, Runnable task) {
        Handler h = handler;
        if (h != null) {
            h.sendMessage(Message.obtain(h, what, task));
        }
    }
}
