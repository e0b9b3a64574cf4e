// Stands in for YouTu's framework utilities: named timers for the states' benchmarks.
package com.tencent.youtu.sdkkitframework.liveness.common;

import java.util.concurrent.ConcurrentHashMap;

public final class CommonUtils {
    private static final ConcurrentHashMap<String, Long> BENCHMARKS = new ConcurrentHashMap<>();

    private CommonUtils() {
    }

    public static void benchMarkBegin(String name) {
        BENCHMARKS.put(name, System.currentTimeMillis());
    }

    /**
     * Milliseconds since benchMarkBegin for the name, 0 when it was not begun.
     */
    public static long benchMarkEnd(String name) {
        Long begin = BENCHMARKS.remove(name);
        return begin == null ? 0 : System.currentTimeMillis() - begin;
    }
}
