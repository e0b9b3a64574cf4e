/*
 * Stand-in for the MYWeb web kernel SDK: the kernel (a renderer and its native libraries) cannot be
 * had; the code falls back to the system web view.
 */
package com.alipay.mywebview.sdk.extension;

import java.util.Map;

/** Told of the kernel's render-process alarms and native crashes. */
public interface ICrashHandler {

    void onRenderAnrAlarm(Map<String, Object> extraInfo);

    void onTraceNativeCrash(String crashFile, String soFile);
}
