/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.engine.api.proxy;

import android.content.Context;

/** Creates a page's web view with the third-party kernel (not registered here: the kernel can't be had). */
public interface NXUcService {

    Object createWebView(Context context, boolean hardwareAccelerated, boolean autoFallback);

    String getDefaultUserAgent(Context context);
}
