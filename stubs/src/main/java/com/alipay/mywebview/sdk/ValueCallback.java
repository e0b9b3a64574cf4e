/*
 * Stand-in for the MYWeb web kernel SDK: the kernel (a renderer and its native libraries) cannot be
 * had; the code falls back to the system web view.
 */
package com.alipay.mywebview.sdk;

/** Receives a value the kernel computes later. */
public interface ValueCallback<T> {

    void onReceiveValue(T value);
}
