/*
 * Stand-in for the H5 container ("Nebula") core, a framework piece that cannot be had: a page on Android's
 * WebView with a JS bridge that hands each call to the plugins registered through MPNebula.registerH5Plugin.
 */
package com.alipay.mobile.nebulacore.manager;

import com.alipay.mobile.nebula.provider.H5ProviderManager;
import com.alipay.mobile.nebulacore.Nebula;

/** The container's provider registry. */
public class H5ProviderManagerImpl {

    public static H5ProviderManager getInstance() {
        return Nebula.getProviderManager();
    }
}
