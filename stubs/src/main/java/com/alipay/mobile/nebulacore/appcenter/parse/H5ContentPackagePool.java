/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebulacore.appcenter.parse;

import java.util.concurrent.ConcurrentHashMap;

/** Unpacked offline-app packages by session id (file path to bytes). */
public class H5ContentPackagePool {

    private static final ConcurrentHashMap<String, ConcurrentHashMap<String, byte[]>> POOL = new ConcurrentHashMap<>();

    /** No offline-package server here: nothing is unpacked, so no session has a package. */
    public static ConcurrentHashMap<String, byte[]> getPackage(String sessionId) {
        return sessionId == null ? null : POOL.get(sessionId);
    }
}
