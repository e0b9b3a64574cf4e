/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.h5container.api;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The JS APIs a worker calls synchronously or off the main thread by default. The lists are the
 * container's and are not known here: both start empty (config adds to them).
 */
public class WorkerApiConfig {

    public static Set<String> getDefaultSyncJsApiSet() {
        return new HashSet<>();
    }

    public static List<String> getDefaultAsyncJsApiList() {
        return new ArrayList<>();
    }
}
