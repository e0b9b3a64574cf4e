/*
 * Stand-in for the MYWeb web kernel's settings: the kernel can't be had; the default user agent is the
 * system web view's.
 */
package com.alipay.mywebview.sdk;

import android.content.Context;

public abstract class WebSettings {
    public static String getDefaultUserAgent(Context context) {
        return android.webkit.WebSettings.getDefaultUserAgent(context);
    }
}
