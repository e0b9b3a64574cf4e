/*
 * Stand-in for the MYWeb web kernel SDK: the kernel (a renderer and its native libraries) cannot be
 * had; the code falls back to the system web view.
 */
package com.alipay.mywebview.sdk;

/** A JS prompt's answer. */
public abstract class JsPromptResult extends JsResult {

    public abstract void confirm(String result);
}
