/*
 * Stand-in for the MYWeb web kernel SDK: the kernel (a renderer and its native libraries) cannot be
 * had; the code falls back to the system web view.
 */
package com.alipay.mywebview.sdk.extension;

/** Decides the kernel's network stack; the code that sets one passes it through unread here. */
public interface ISdkNetworkDecider {
}
