/*
 * Stand-in for the MYWeb web kernel SDK: the kernel (a renderer and its native libraries) cannot be
 * had; the code falls back to the system web view.
 */
package com.alipay.mywebview.sdk;

/** The answer to a safe-browsing hit. */
public abstract class SafeBrowsingResponse {

    public abstract void showInterstitial(boolean allowReporting);
}
