package com.tencent.could.huiyansdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background executor of the face-liveness SDK (config loading, log upload, video files).
 */
public final class TaskExecutor {
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private TaskExecutor() {
    }

    public static final class InstanceHolder {
        public static final TaskExecutor INSTANCE = new TaskExecutor();
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
