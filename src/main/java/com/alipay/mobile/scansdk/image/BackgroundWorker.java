/*
 * Runs posted tasks on one dedicated HandlerThread and keeps only the latest task queued. The
 * constructor starts the thread, postDelayed replaces whatever is pending, and shutdown clears the
 * queue and quits the looper; ensureStarted can bring up a fresh thread afterwards.
 */
package com.alipay.mobile.scansdk.image;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.alipay.mobile.bqcscanservice.Logger;

import app.scanner.StringTable;

public class BackgroundWorker {
    public static final String TAG = null;

    public static final long DEFAULT_DELAY_MS = 0;

    private Handler handler;
    private HandlerThread thread;

    static {
        StringTable.register(BackgroundWorker.class, 2595);
    }

    public BackgroundWorker() {
        ensureStarted();
    }

    public void ensureStarted() {
        // A thread that was quit is no longer alive, so it is replaced together with a new Handler
        // rather than posting to a dead looper.
        if (thread == null || !thread.isAlive()) {
            thread = new HandlerThread(StringTable.get(42249), Process.THREAD_PRIORITY_MORE_FAVORABLE);
            thread.start();
            handler = new Handler(thread.getLooper());
            Logger.d(StringTable.get(42251), new Object[]{StringTable.get(42250)});
        }
    }

    public void shutdown() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (thread != null) {
            thread.quit();
        }
        Logger.d(StringTable.get(42256), new Object[]{StringTable.get(42255)});
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        String tag = StringTable.get(42252);
        if (thread.isAlive()) {
            // Every pending callback is removed first, so two quick calls leave only the second
            // runnable queued.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(runnable, delayMillis);
            Logger.d(tag, new Object[]{StringTable.get(42253), delayMillis});
        } else {
            Logger.d(tag, new Object[]{StringTable.get(42254)});
        }
    }
}
