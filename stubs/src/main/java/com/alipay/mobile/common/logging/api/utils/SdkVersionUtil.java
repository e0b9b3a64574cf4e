/* Stand-in for the logging SDK's version table of SDK components: none is recorded here. Used only by the
 * upgrade SDK. */
package com.alipay.mobile.common.logging.api.utils;

public class SdkVersionUtil {
    public static String getVersion(String sdkName) {
        return null;
    }
}
