/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.data;

import com.alipay.mobile.nebula.util.H5Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Timed trace sessions: the time between a session's begin and end goes to the log. */
public class H5Trace {
    private static final Map<String, Long> sStarts = new ConcurrentHashMap<>();

    public static void sessionBegin(String name, Map<String, String> extra, String[] args) {
        sStarts.put(name, System.currentTimeMillis());
    }

    public static void sessionEnd(String name, Map<String, String> extra) {
        Long start = sStarts.remove(name);
        if (start != null) {
            H5Log.d("H5Trace", name + " " + (System.currentTimeMillis() - start) + "ms");
        }
    }
}
