// Stands in for the QQ open SDK's thread helpers: serial executors on background threads.
package com.tencent.open.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPools2 {
    private static final ExecutorService SHARED = Executors.newSingleThreadExecutor();
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    private ThreadPools2() {
    }

    public static Executor createExecutor() {
        return Executors.newSingleThreadExecutor();
    }

    public static Executor getExecutor() {
        return SHARED;
    }

    public static void executeInBackground(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }
}
