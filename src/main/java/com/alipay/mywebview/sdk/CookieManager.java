/*
 * Stand-in for the MYWeb web kernel SDK: the kernel (a renderer and its native libraries) cannot be
 * had; the code falls back to the system web view.
 */
package com.alipay.mywebview.sdk;

/** The loaded kernel's cookie store. */
public abstract class CookieManager {

    public static CookieManager getInstance() {
        return MYWebViewFactoryHolder.sWebViewGlobal.getCookieManager();
    }

    public abstract void setAcceptThirdPartyCookies(WebView webview, boolean accept);
}
