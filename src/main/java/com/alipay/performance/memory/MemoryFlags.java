/*
 * Holds one process-wide switch, enabled, which starts false.
 */
package com.alipay.performance.memory;

import app.scanner.StringTable;

public final class MemoryFlags {
    public static boolean enabled;

    static {
        StringTable.init(MemoryFlags.class, 647);
    }
}
