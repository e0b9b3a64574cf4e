/* Stand-in for the scan SDK's log tool: writes to Android's log. */
package com.alipay.android.phone.scancode.export.tool;

import android.util.Log;

public class MPScanLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
