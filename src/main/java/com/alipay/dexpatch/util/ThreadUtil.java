package com.alipay.dexpatch.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Single-thread executors of the dex patcher: one for file work, one for preparing patches. */
public class ThreadUtil {
    private static final ExecutorService FILE = Executors.newSingleThreadExecutor();
    private static final ExecutorService PATCH = Executors.newSingleThreadExecutor();

    public static ExecutorService getFileExecutor() {
        return FILE;
    }

    public static ExecutorService getPatchExecutor() {
        return PATCH;
    }
}
