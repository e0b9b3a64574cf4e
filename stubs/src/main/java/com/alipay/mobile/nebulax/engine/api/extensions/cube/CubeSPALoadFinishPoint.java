/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.engine.api.extensions.cube;

/** Extension point that holds the scripts of a Cube app's pages. */
public interface CubeSPALoadFinishPoint {

    CubeSPALoadResult getCubeJs(String viewTag);

    void removeCubeJs(String viewTag);
}
