/*
 * Decides whether the running device passes two block lists, each keyed on a string built from
 * Build.MANUFACTURER and Build.MODEL, and caches each answer after the first call, since those
 * values stay the same for the life of the process.
 */
package com.alipay.mobile.scansdk.device;

import android.os.Build;

import app.scanner.StringTable;

import java.util.HashSet;
import java.util.Set;

public class DeviceFilter {
    private Set<String> blockedModels = new HashSet<>();
    private Set<String> blockedDevices;

    /**
     * Null until the matching check first runs; after that it holds the answer that the check
     * returns.
     */
    private Boolean modelAllowedCache;
    private Boolean deviceAllowedCache;


    public DeviceFilter() {
        blockedModels.add(StringTable.get(67462));
        blockedModels.add(StringTable.get(67463));

        blockedDevices = new HashSet<>();
    }

    public boolean isModelAllowed() {
        if ( null != modelAllowedCache)
            return modelAllowedCache;

        // The model key wraps the manufacturer and model in table strings, so it matches only
        // entries built from the same pieces.
        String device = StringTable.get(67464) + Build.MANUFACTURER + StringTable.get(67465) + Build.MODEL;
        if (blockedModels.contains(device)) {
            modelAllowedCache = false;
            return false;
        } else
            return modelAllowedCache = true;
    }

    public boolean isDeviceAllowed() {
        if ( null != deviceAllowedCache)
            return deviceAllowedCache;

        String device = Build.MANUFACTURER + StringTable.get(67466) + Build.MODEL;
        if (blockedDevices.contains(device)) {
            return deviceAllowedCache = false;
        } else
            return deviceAllowedCache = true;
    }
}
