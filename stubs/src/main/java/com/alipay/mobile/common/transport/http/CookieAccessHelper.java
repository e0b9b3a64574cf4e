/* Stand-in for the transport layer's cookie access: Android's WebView cookie store. */
package com.alipay.mobile.common.transport.http;

import android.webkit.CookieManager;

public class CookieAccessHelper {
    public static CookieManager getCookieManager() { return CookieManager.getInstance(); }
}
