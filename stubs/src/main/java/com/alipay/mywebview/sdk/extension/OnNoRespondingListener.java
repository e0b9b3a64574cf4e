/*
 * Stand-in for the MYWeb web kernel SDK: the kernel (a renderer and its native libraries) cannot be
 * had; the code falls back to the system web view.
 */
package com.alipay.mywebview.sdk.extension;

import java.util.Map;

/** Told when the kernel's render process stops responding. */
public interface OnNoRespondingListener {

    void onNoResponding(Map<String, Object> extraInfo);
}
