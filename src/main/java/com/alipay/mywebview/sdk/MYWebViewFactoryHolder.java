/*
 * Stand-in for the MYWeb web kernel SDK: the kernel (a renderer and its native libraries) cannot be
 * had; the code falls back to the system web view.
 */
package com.alipay.mywebview.sdk;

import com.alipay.mywebview.sdk.intf.IWebViewFactory;
import com.alipay.mywebview.sdk.intf.IWebViewGlobal;

/** Where a loaded kernel puts its entry points. No kernel is loaded here, so both stay null. */
public class MYWebViewFactoryHolder {

    public static IWebViewFactory sWebViewFactory;

    public static IWebViewGlobal sWebViewGlobal;
}
