package com.mobile.mbank.common.api.utils;

/**
 * Runs on the main thread, through HandlerUtil's main-looper handler.
 */
public class UIHandler {

    public static void post(Runnable runnable) {
        HandlerUtil.getInstance().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HandlerUtil.getInstance().postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        HandlerUtil.getInstance().remove(runnable);
    }
}
