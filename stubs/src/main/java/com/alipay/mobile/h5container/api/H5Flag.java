/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.h5container.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Process-wide state of the container's third-party web kernel (never ready here). */
public class H5Flag {

    public static volatile boolean ucReady = false;

    public static volatile boolean initUcNormal = false;

    public static final Map<String, Long> eventTrackerCostMap = new ConcurrentHashMap<>();
}
