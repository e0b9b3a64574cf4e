/* Stand-in for the security SDK's SCP JNI entry. Its native engine is not here: initialisation fails
 * and no event gets a reply. */
package com.alipay.alipaysecuritysdk.scp.bridge;

import android.content.Context;

public class ScpJNIBridge {
    public static final int ENGINE_ABSENT = -1;

    public static int scpInitialize(Context context, String name, String config, Object extra) {
        return ENGINE_ABSENT;
    }

    public static byte[] scpSendEvent(String event, String data, Object extra, int timeout) {
        return null;
    }
}
