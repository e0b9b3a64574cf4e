/*
 * Stand-in for the MYWeb web kernel SDK: the kernel (a renderer and its native libraries) cannot be
 * had; the code falls back to the system web view.
 */
package com.alipay.mywebview.sdk.extension;

/** Told when a page's input asks for the soft keyboard and when it goes. */
public interface OnSoftKeyboardListener {
}
