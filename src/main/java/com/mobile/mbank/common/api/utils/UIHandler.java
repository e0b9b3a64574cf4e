package com.mobile.mbank.common.api.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs on the main thread, through a handler bound to the main looper.
 */
public class UIHandler {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Returns whether the runnable was queued, as {@link Handler#post} does. */
    public static boolean post(Runnable runnable) {
        return MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }
}
