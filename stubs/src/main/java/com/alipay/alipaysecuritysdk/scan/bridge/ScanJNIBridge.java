/* Stand-in for the security SDK's APK-scan JNI entry. Its native library is not here. */
package com.alipay.alipaysecuritysdk.scan.bridge;

import android.content.Context;

public class ScanJNIBridge {
    public static long doApkVerifyWork(Context context) {
        throw new UnsatisfiedLinkError("native APK verifier not available");
    }
}
