/*
 * Measures elapsed wall-clock time between a startPoint call and a later endPoint call, and logs
 * it with a tag the caller supplies.
 */
package com.alipay.mobile.rome.syncsdk.test;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import app.scanner.StringTable;

public class TimeTest {

    /**
     * Zero means startPoint has not run yet, so endPoint logs nothing until it does.
     */
    private static long startTime = 0L;

    public static void startPoint() {
        startTime = System.currentTimeMillis();
    }

    public static void endPoint(String tag) {
        if (startTime > 0) {
            long cost = System.currentTimeMillis() - startTime;
            LogUtils.d(StringTable.get(15572), tag + StringTable.get(15570) + cost + StringTable.get(15571));
        }
    }
}
