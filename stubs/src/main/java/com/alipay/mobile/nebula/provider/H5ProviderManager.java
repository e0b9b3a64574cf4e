/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.provider;

import java.util.HashMap;
import java.util.Map;

/** The providers the app hands the container, by interface name. */
public class H5ProviderManager {

    private final Map<String, Object> providers = new HashMap<>();

    @SuppressWarnings("unchecked")
    public synchronized <T> T getProvider(String name) {
        return (T) providers.get(name);
    }

    public synchronized void setProvider(String name, Object provider) {
        providers.put(name, provider);
    }
}
