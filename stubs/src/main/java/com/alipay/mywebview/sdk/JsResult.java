/*
 * Stand-in for the MYWeb web kernel SDK: the kernel (a renderer and its native libraries) cannot be
 * had; the code falls back to the system web view.
 */
package com.alipay.mywebview.sdk;

/** A JS dialog's answer. */
public abstract class JsResult {

    public abstract void cancel();

    public abstract void confirm();
}
