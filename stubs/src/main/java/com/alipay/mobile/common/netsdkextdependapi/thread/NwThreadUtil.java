// Stand-in for the network SDK's thread helper: one background executor.
package com.alipay.mobile.common.netsdkextdependapi.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NwThreadUtil {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void executeNormalTask(Runnable task) { EXECUTOR.execute(task); }

    public static void addIdleTask(Runnable task, String name, int priority) { EXECUTOR.execute(task); }
}
