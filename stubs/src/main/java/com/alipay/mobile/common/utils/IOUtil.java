/* Stand-in for the framework's stream helpers. */
package com.alipay.mobile.common.utils;

import java.io.Closeable;

public class IOUtil {
    public static void closeStream(Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (Exception ignored) {
        }
    }
}
