/* Stand-in for the scan SDK's system helper: reads a system property through android.os.SystemProperties. */
package com.alipay.mobile.scan.util;

public class BQCSystemUtil {
    /** The property's value, or null when it can't be read. */
    public static String reflectSystemProperties(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            return (String) c.getMethod("get", String.class).invoke(null, key);
        } catch (Throwable e) {
            return null;
        }
    }
}
