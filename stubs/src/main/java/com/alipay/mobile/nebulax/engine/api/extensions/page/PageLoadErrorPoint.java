/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.engine.api.extensions.page;

/** Extension point told when a page fails to load. */
public interface PageLoadErrorPoint {
    void onPageLoadError(String url, int errorCode, String description, String extra);
}
