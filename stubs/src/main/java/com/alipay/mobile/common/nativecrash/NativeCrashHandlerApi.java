/* Stand-in for the native crash reporter: no native crash handler runs here, so no native crash report is ever uploaded. */
package com.alipay.mobile.common.nativecrash;

public class NativeCrashHandlerApi {
    private static volatile OnNativeCrashUploadListener sListener;

    public interface OnNativeCrashUploadListener {
        void onUpload(String stacktrace);
    }

    public static void setOnNativeCrashUploadListener(OnNativeCrashUploadListener listener) {
        sListener = listener;
    }
}
