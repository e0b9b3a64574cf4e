package com.alipay.alipaysecuritysdk.modules.device;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The security SDK's background thread. */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
