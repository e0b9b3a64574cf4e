/*
 * Stand-in for the MYWeb web kernel SDK: the kernel (a renderer and its native libraries) cannot be
 * had; the code falls back to the system web view.
 */
package com.alipay.mywebview.sdk.intf;

/** What a loaded kernel offers for all its web views at once. */
public interface IWebViewGlobal {

    void onSavedMemory();

    void setWebContentsDebuggingEnabled(boolean enabled);

    com.alipay.mywebview.sdk.CookieManager getCookieManager();
}
