/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebulaconfig.util;

import com.alipay.mobile.nebula.config.H5EmbedViewConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The embedded native view types the container knows. */
public class H5EmbedViewConfigList {

    public static final List<H5EmbedViewConfig> embedViewList = new CopyOnWriteArrayList<>();
}
