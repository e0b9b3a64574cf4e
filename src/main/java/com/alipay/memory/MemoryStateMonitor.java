/*
 * Decides whether memory trimming should run. It combines static flags, a manual low-memory
 * override and memory figures supplied through updateMemoryInfo with MemoryTrimMonitor's live
 * pressure check. shouldTrim gates on ready, then asks isLowMemory or the monitor. isLowMemory
 * checks forced, then enabled, then the override, then the device class.
 */
package com.alipay.memory;

import com.alipay.mobile.bqcscanservice.MPaasLogger;
import com.alipay.performance.memory.MemoryTrimMonitor;

import app.scanner.StringTable;

public final class MemoryStateMonitor {
    private static boolean enabled = false;
    private static boolean ready = false;
    private static boolean forced = false;
    /**
     * Stays 0 until updateMemoryInfo runs, and 0 counts as low-end below.
     */
    private static float totalMemoryGb;
    private static float freeMemoryMb;
    private static long  coreCount;
    private static boolean lowMemoryOverride = false;

    static {
        StringTable.init(MemoryStateMonitor.class, 2353);
    }

    /** 设置强制低内存标识，仅在启用时生效 */
    public static void setLowMemoryOverride(boolean override) {
        // Takes effect only when forced is false and enabled is true.
        MPaasLogger.d(StringTable.get(24087), new Object[] { StringTable.get(24086), override });
        MemoryStateMonitor.lowMemoryOverride = override;
    }

    /** 结合系统内存信息判断是否需要 Trim */
    public static boolean shouldTrim() {
        MPaasLogger.d(StringTable.get(24089), new Object[] { StringTable.get(24088), ready });
        // Trims only when ready and the device is low-memory or under pressure.
        return ready && (isLowMemory() || MemoryTrimMonitor.isMemoryLow());
    }

    /** 判断是否是低内存机器 */
    public static boolean isLowMemory() {
        MPaasLogger.d(StringTable.get(24093), new Object[] {
                StringTable.get(24090), forced,
                StringTable.get(24091), enabled,
                StringTable.get(24092), lowMemoryOverride
        });
        // forced wins over everything, and a disabled monitor ignores the override.
        if (forced)   return true;
        if (!enabled) return false;
        if (lowMemoryOverride) return true;
        return isLowEndDevice() || MemoryTrimMonitor.isMemoryLow();
    }

    private static boolean isLowEndDevice() {
        MPaasLogger.d(StringTable.get(24097), new Object[] {
                StringTable.get(24094), totalMemoryGb,
                StringTable.get(24095), freeMemoryMb,
                StringTable.get(24096), coreCount
        });
        // Any negative figure turns off the low-end classification.
        if (totalMemoryGb < 0 || freeMemoryMb < 0 || coreCount < 0) return false;
        // For example, 3 GB with 4 cores counts as low-end, while 3 GB with 8 cores or 6 GB with
        // any count does not.
        if (totalMemoryGb <= 2.0f) return true;
        if (totalMemoryGb <= 4.0f && coreCount <= 4) return true;
        return false;
    }

    /** 更新内存信息，用于判断是否是低内存机器 */
    public static void updateMemoryInfo(long totalBytes, int freeBytes, int coreCount) {
        // Bytes are converted to GB; for example, 2147483648 bytes gives 2.0, which is low-end.
        // freeBytes is an int, so free memory tops out near 2048 MB.
        MemoryStateMonitor.totalMemoryGb   = totalBytes / 1024.0f / 1024.0f / 1024.0f;
        MemoryStateMonitor.freeMemoryMb    = freeBytes  / 1024.0f / 1024.0f;
        MemoryStateMonitor.coreCount       = coreCount;
    }

    /**
     * True when either flag is set, regardless of the memory figures.
     */
    public static boolean isActive() {
        return ready || enabled;
    }
}
