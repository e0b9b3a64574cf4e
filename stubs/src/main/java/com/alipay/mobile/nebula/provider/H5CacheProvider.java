/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.provider;

public interface H5CacheProvider {

    String get(String key);

    String remove(String key);

    boolean has(String key);

    void set(String key, String value);

    void set(String key, String value, boolean persist);
}
