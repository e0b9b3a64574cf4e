/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Values a debug build keeps for its test pages. */
public class TestDataUtils {

    private static final Map<String, Object> JS_PARAMS = new ConcurrentHashMap<>();

    public static void storeJSParams(String key, Object value) {
        JS_PARAMS.put(key, value);
    }
}
