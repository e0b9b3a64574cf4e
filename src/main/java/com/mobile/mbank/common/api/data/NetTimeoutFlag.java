/*
 * Holds one global mutable timeout flag that any class can read and set.
 */
package com.mobile.mbank.common.api.data;

import app.scanner.StringTable;

public class NetTimeoutFlag {
    /**
     * 超时标记
     */
    public static boolean isTimeOutErrorFLag = false;

    static {
        StringTable.initFields(NetTimeoutFlag.class, 3544);
    }
}
