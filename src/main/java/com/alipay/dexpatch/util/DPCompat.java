/*
 * Decides once per process whether dynamic patching can run on this device, by asking DPSystemUtil
 * about four runtime conditions. If any of them holds, it logs all four flags, records the result
 * as unsupported and sends one monitor report for each condition that is true. isSupported is
 * synchronized and gated by an AtomicBoolean, so checkSupport runs at most once and every later
 * call returns the cached flag. The static block sets up the string table before any lookup and
 * creates that flag.
 */
package com.alipay.dexpatch.util;

import app.scanner.StringTable;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Indicate whether dynamic patch on this system is supported or not.
 */
public class DPCompat {

    /**
     * Starts as false and is only set inside checkSupport, so it stays false if the check throws
     * before reaching an assignment.
     */
    private static boolean     supported;
    private static AtomicBoolean checked;

    static {
        // The string table must be initialized for this class before any getString call below can
        // resolve an entry.
        StringTable.init(DPCompat.class, 752);
        checked = new AtomicBoolean(false);
    }

    private static void checkSupport() {
        String TAG = StringTable.getString(40624);
        try {
            boolean isVmJit = DPSystemUtil.isVmJit();
            boolean isSamsung50 = DPSystemUtil.isSamsung50();
            boolean isDalvikArt = DPSystemUtil.isDalvikArt();
            // True only when the system is YunOS and the AOC check is false; YunOS with AOC counts
            // as supported.
            boolean isAOCOS = DPSystemUtil.isYunOS() && !DPSystemUtil.isAOC();

            // A single true condition is enough to disable patching; all four must be false to
            // reach the supported branch.
            if (isVmJit || isSamsung50 || isDalvikArt || isAOCOS) {
                DPLogger.w(TAG, new StringBuilder(StringTable.getString(40625)).append(isVmJit)
                    .append(StringTable.getString(40626)).append(isSamsung50)
                    .append(StringTable.getString(40627)).append(isDalvikArt)
                    .append(StringTable.getString(40628)).append(isAOCOS).toString());
                supported = false;
                DPLogger.i(TAG, StringTable.getString(40629));
                String mtBizTag = StringTable.getString(40630);
                // Reporting failures are caught here, so a failing monitor call cannot undo the
                // decision already stored in supported.
                try {
                    // Each true flag sends its own report, so one device can produce up to four
                    // reports from a single check.
                    if (isVmJit) {
                        DPMonitor.mtBizReport(StringTable.getString(40631), mtBizTag, StringTable
                            .getString(40632), null);
                    }
                    if (isSamsung50) {
                        DPMonitor.mtBizReport(StringTable.getString(40631), mtBizTag, StringTable
                            .getString(40633), null);
                    }
                    if (isDalvikArt) {
                        DPMonitor.mtBizReport(StringTable.getString(40631), mtBizTag, StringTable
                            .getString(40634), null);
                    }
                    if (isAOCOS) {
                        DPMonitor.mtBizReport(StringTable.getString(40631), mtBizTag, StringTable
                            .getString(40635), null);
                    }
                } catch (Throwable e) {
                    DPLogger.printStackTrace(TAG, e, StringTable.getString(40636));
                }

            } else {
                supported = true;
            }

        } catch (Throwable e) {
            // If a DPSystemUtil query throws, supported keeps its default of false, so an error
            // during detection disables patching.
            DPLogger.printStackTrace(TAG, e, StringTable.getString(40636));
        }
    }

    public static synchronized boolean isSupported() {
        // compareAndSet succeeds only for the first caller and sets checked before the check runs,
        // so a check that fails is never retried.
        if (checked.compareAndSet(false, true)) {
            checkSupport(); // only check once.
        }
        return supported;
    }
}
