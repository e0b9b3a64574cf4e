package com.vellalor.ocrdemo.ocr.util;

/**
 * Background executor of the scan screens; the recogniser's pool.
 */
public final class ThreadPools {
    private ThreadPools() {
    }

    public static void execute(Runnable runnable) {
        com.vellalor.ocr.util.ThreadPools.execute(runnable);
    }
}
