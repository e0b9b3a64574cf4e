package com.alipay.ma.aiboost.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs scene recognition work off the caller's thread.
 */
public class SceneTools {
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor();

    public static void asyncRunTask(Runnable task, int delay, TimeUnit unit) {
        EXECUTOR.schedule(task, delay, unit);
    }
}
