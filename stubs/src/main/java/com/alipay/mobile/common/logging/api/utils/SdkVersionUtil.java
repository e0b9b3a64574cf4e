/* Stand-in for the framework's registry of bundled SDK versions; this host registers none, so every look-up is null. */
package com.alipay.mobile.common.logging.api.utils;

public class SdkVersionUtil {
    public static String getVersion(String sdkName) {
        return null;
    }
}
