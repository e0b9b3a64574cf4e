/*
 * A lazily created singleton that wraps one Handler bound to the main looper, so post, postDelayed
 * and remove schedule or cancel Runnables on the main thread whichever thread calls them.
 */
package com.mobile.mbank.common.api.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 线程消息处理
 */
public class HandlerUtil {
    private Handler handler;
    private static HandlerUtil instance;
    private HandlerUtil() {
        synchronized (HandlerUtil.class) {
            // Every call goes through this one handler, so remove only cancels Runnables that were
            // posted through this class.
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
        }
    }

    public static HandlerUtil getInstance() {
        if (instance == null) {
            instance = new HandlerUtil();
        }
        return instance;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
    public void postDelayed(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }
    public void remove(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
