/* Stand-in for the security SDK's device-id JNI entry. Its native property store is not here: every
 * read finds nothing and gives the caller's default, or an empty string where the caller gives none
 * (as a native read of a missing property does). */
package com.alipay.alipaysecuritysdk.apdid.bridge;

import android.content.Context;

public class ApdidJNIBridge {
    public static String getNativeProp(Context context, String key, String defaultValue) {
        return defaultValue == null ? "" : defaultValue;
    }
}
