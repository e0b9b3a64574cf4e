/*
 * Stand-in for the MYWeb web kernel SDK: the kernel (a renderer and its native libraries) cannot be
 * had; the code falls back to the system web view.
 */
package com.alipay.mywebview.sdk.extension;

import java.util.Map;

/** Receives the kernel's trace logs, switch maps and message-channel events. */
public interface OnTraceEventListener {

    void onTraceEvent(int logType, String logMsg);

    void onTraceEvent(int switchKey, Map<String, String> switchMap);

    void OnWebviewMessageChannel(int type, long data, String msg);
}
