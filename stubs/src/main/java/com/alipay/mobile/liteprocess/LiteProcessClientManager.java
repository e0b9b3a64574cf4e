/* Stand-in for the framework's lite-process client: no lite-process server to wait for; async work
 * runs on one background looper. */
package com.alipay.mobile.liteprocess;

import android.os.Handler;
import android.os.HandlerThread;

public class LiteProcessClientManager {
    private static Handler asyncHandler;

    public static synchronized Handler getAsyncHandler() {
        if (asyncHandler == null) {
            HandlerThread thread = new HandlerThread("LiteProcessClient");
            thread.start();
            asyncHandler = new Handler(thread.getLooper());
        }
        return asyncHandler;
    }

    public static boolean isSrvReady() {
        return false;
    }

    public static void waitIfNeeded() {
    }
}
