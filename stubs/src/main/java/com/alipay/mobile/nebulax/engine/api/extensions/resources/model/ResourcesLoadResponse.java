/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.engine.api.extensions.resources.model;

import android.webkit.WebResourceResponse;

/** A resource load's answer; null response when no package serves it. */
public class ResourcesLoadResponse {
    public WebResourceResponse webResourceResponse;
}
