/*
 * Stand-in for the H5 container ("Nebula") core, a framework piece that cannot be had: a page on Android's
 * WebView with a JS bridge that hands each call to the plugins registered through MPNebula.registerH5Plugin.
 */
package com.alipay.mobile.nebulacore;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5ProviderManager;
import com.mpaas.nebula.adapter.api.MPNebula;

/** The container core's entry: its service, providers and event dispatcher. */
public class Nebula {

    public static boolean DEBUG = false;

    public static H5Service getService() {
        return MPNebula.getH5Service();
    }

    public static H5ProviderManager getProviderManager() {
        return MPNebula.getH5Service().getProviderManager();
    }

    /** Sends an event to a page's plugins. */
    public static Dispatcher getDispatcher() {
        return DISPATCHER;
    }

    private static final Dispatcher DISPATCHER = new Dispatcher();

    public static class Dispatcher {
        public boolean sendEvent(String action, JSONObject param, H5Page page) {
            return page != null && page.sendEvent(action, param);
        }
    }

    /** Hardware acceleration follows the platform level, not the page's policy (no switch set here). */
    public static boolean disableHWACByUCStyle() {
        return false;
    }
}
