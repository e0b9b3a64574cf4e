/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.engine.api.proxy;

import android.content.Context;

/** Creates a page's web view with the RN kernel (not registered here: the kernel can't be had). */
public interface NXRnService {

    Object createWebView(Context context);
}
