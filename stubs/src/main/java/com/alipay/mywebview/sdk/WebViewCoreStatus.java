/*
 * Stand-in for the MYWeb web kernel SDK: the kernel (a renderer and its native libraries) cannot be
 * had; the code falls back to the system web view.
 */
package com.alipay.mywebview.sdk;

import java.util.Map;

/** A web view's kernel state. */
public class WebViewCoreStatus {

    public Map<String, String> childProcessInfo;
}
