package com.tencent.ocr.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The OCR SDK's background worker (image loading, cropping, compression).
 */
public final class TaskRunner {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static final class Holder {
        public static final TaskRunner INSTANCE = new TaskRunner();
    }

    private TaskRunner() {
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
