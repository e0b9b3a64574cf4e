/*
 * Stand-in for the MYWeb web kernel SDK: the kernel (a renderer and its native libraries) cannot be
 * had; the code falls back to the system web view.
 */
package com.alipay.mywebview.sdk.extension;

/** Marks the start and end of each kernel set-up section. */
public interface IMYWebSetupTrace {

    void beginSection(String tag, String section);

    void endSection(String tag, String section);
}
