/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.engine.api.extensions.resources;

import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadContext;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadResponse;

/** Extension point that serves a resource a page or worker asks for. */
public interface ResourcesLoadPoint {
    ResourcesLoadResponse load(ResourcesLoadContext context);

    ResourcesLoadResponse loadGlobalResource(String url);
}
