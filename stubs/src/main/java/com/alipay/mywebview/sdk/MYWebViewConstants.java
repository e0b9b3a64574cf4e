/*
 * Stand-in for the MYWeb web kernel SDK: the kernel (a renderer and its native libraries) cannot be
 * had; the code falls back to the system web view.
 */
package com.alipay.mywebview.sdk;

/** Flags the SDK loader sets for the kernel. */
public class MYWebViewConstants {

    public static boolean IS_APP_DEBUGGABLE = false;

    public static boolean HAS_SYSTEM_WEBVIEW = false;
}
