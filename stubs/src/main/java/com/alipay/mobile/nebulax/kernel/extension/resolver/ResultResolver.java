/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.kernel.extension.resolver;

import java.util.List;

/** Combines the results of every extension an extension point called into one result. */
public interface ResultResolver {

    Object resolve(List list);
}
