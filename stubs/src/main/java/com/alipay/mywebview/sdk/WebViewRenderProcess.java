/*
 * Stand-in for the MYWeb web kernel SDK: the kernel (a renderer and its native libraries) cannot be
 * had; the code falls back to the system web view.
 */
package com.alipay.mywebview.sdk;

/** A web view's render process. */
public abstract class WebViewRenderProcess {

    public abstract boolean terminate();
}
