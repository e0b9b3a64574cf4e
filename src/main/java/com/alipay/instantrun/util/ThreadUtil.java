package com.alipay.instantrun.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The single background thread patch work runs on.
 */
public class ThreadUtil {
    private static final ExecutorService PATCH = Executors.newSingleThreadExecutor();

    public static ExecutorService getPatchExecutor() {
        return PATCH;
    }
}
