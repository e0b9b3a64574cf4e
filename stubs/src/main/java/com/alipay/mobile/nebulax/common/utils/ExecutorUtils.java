/*
 * Stand-in for the NebulaX kernel's common utilities (a framework piece that cannot be had): logging to logcat,
 * main-thread and background execution, typed JSON and Bundle reads.
 */
package com.alipay.mobile.nebulax.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    /** Runs the task off the main thread; the type names the kernel's pool, here all share one. */
    public static void execute(String type, Runnable task) {
        BACKGROUND.execute(task);
    }

    public static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    public static void runOnMain(Runnable task, long delay) {
        MAIN.postDelayed(task, delay);
    }
}
