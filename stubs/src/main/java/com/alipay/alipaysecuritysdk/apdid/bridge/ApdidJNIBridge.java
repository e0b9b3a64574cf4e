/* Stand-in for the security SDK's device-id JNI entry. Its native property store is not here: every
 * read gives the caller's default. */
package com.alipay.alipaysecuritysdk.apdid.bridge;

import android.content.Context;

public class ApdidJNIBridge {
    public static String getNativeProp(Context context, String key, String defaultValue) {
        return defaultValue;
    }
}
