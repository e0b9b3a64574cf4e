/* Stand-in for the transport layer's misc helpers: grey-release check of a device id against a percentage,
 * process and host-app checks. */
package com.alipay.mobile.common.transport.utils;

public class MiscUtils {
    /** True when the device's bucket (0-99, from its id) is below the given percentage. */
    public static boolean grayscaleUtdid(String utdid, String grayValue) {
        if (utdid == null || grayValue == null) return false;
        try {
            return Math.floorMod(utdid.hashCode(), 100) < Integer.parseInt(grayValue.trim());
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** True in the process named after the app's package. */
    public static boolean isMainProcess(android.content.Context context) {
        return context != null && context.getPackageName().equals(android.app.Application.getProcessName());
    }

    /** Whether the host is the wallet client itself; the host here is always the bank app. */
    public static boolean isInAlipayClient(android.content.Context context) {
        return false;
    }
}
