/*
 * Holds a public, writable variant string and a feature switch whose isEnabled always returns
 * false.
 */
package com.alipay.mobile.mascanengine.obfuscated;

import app.scanner.StringTable;

public final class ScanFlags {

    public static String variant;

    static {
        StringTable.register(ScanFlags.class, 3558);
    }

    public static boolean isEnabled() {
        return false;
    }
}
