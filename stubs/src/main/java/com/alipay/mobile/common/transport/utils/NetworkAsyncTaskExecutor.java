/* Stand-in for the transport core's background executors: IO tasks run on a shared thread pool. */
package com.alipay.mobile.common.transport.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkAsyncTaskExecutor {
    private static final ExecutorService IO = Executors.newCachedThreadPool();

    public static void executeIO(Runnable task) {
        IO.execute(task);
    }
}
