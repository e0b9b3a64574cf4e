/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.engine.api.model;

/** The size of the container an engine's view goes in. */
public class CreateParams {
    public int containerWidth;
    public int containerHeight;
}
