/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.engine.api.extensions.cube;

/** A Cube page's script as an extension loaded it, or why it couldn't. */
public class CubeSPALoadResult {

    public enum CubeSPALoadResultType {
        SUCCESS, DOWNLAOD_ERROR, PARSE_ERROR, UNKONW_ERROR
    }

    public CubeSPALoadResultType resultType;
    public String body;
}
