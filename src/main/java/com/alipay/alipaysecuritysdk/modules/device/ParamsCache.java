/*
 * Holds one merged parameter map per app name and derives a digest from a fixed subset of it.
 * fillCache merges four sources into a TreeMap in a fixed order (base, system, device info, apdid
 * info), so later sources overwrite equal keys. getParams and getSignature fill the cache on first
 * use, and evict drops an entry so the next call rebuilds it. Every public method is synchronized
 * on the class, so a slow fill, where device collection alone can wait 2 s, blocks all other
 * callers.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import android.content.Context;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public final class ParamsCache {
    private static Map<String, Map<String, String>> cache;
    /**
     * Only these keys enter the signature; any that are absent from the cached map are skipped
     * rather than failing.
     */
    private static final String[] signKeys = {
            StringTable.get(17821), StringTable.get(17822), StringTable.get(17823), StringTable.get(17824),
            StringTable.get(17825), StringTable.get(17826), StringTable.get(17827), StringTable.get(17828),
            StringTable.get(17829), StringTable.get(17830), StringTable.get(17831), StringTable.get(17832),
            StringTable.get(17833), StringTable.get(17834), StringTable.get(17835), StringTable.get(17836),
            StringTable.get(17837), StringTable.get(17838), StringTable.get(17839), StringTable.get(17840),
            StringTable.get(17841), StringTable.get(17842), StringTable.get(17843), StringTable.get(17844),
            StringTable.get(17845), StringTable.get(17846), StringTable.get(17847), StringTable.get(17848),
            StringTable.get(17849), StringTable.get(17850), StringTable.get(17851), StringTable.get(17852),
            StringTable.get(17853), StringTable.get(17854), StringTable.get(17855), StringTable.get(17856),
            StringTable.get(17857), StringTable.get(17858), StringTable.get(17859), StringTable.get(17860),
            StringTable.get(17861), StringTable.get(17862)
    };

    static {
        cache = new ConcurrentHashMap<String, Map<String, String>>();
    }

    public static synchronized Map<String, String> getParams(Context context, String appName, Map<String, String> inputParams) {
        // A cached map is never refreshed before evict, so the inputParams of later calls with the
        // same app name are ignored.
        if (cache.get(appName) == null) {
            fillCache(context, appName, inputParams);
        }
        return cache.get(appName);
    }

    /**
     * Hashes, with DigestUtil.hashString, the sorted key/value string of the signKeys present in
     * the cached map.
     */
    public static synchronized String getSignature(Context context, String appName, Map<String, String> inputParams) {
        Map<String, String> params = cache.get(appName);
        if (params == null) {
            fillCache(context, appName, inputParams);
            params = cache.get(appName);
        }
        // Sorting makes the result independent of the order of signKeys. Worked example: keys b=2
        // and a=1 come out as a then b, giving prefix0+"a"+sep+"1"+delim+"b"+sep+"2".
        TreeMap<String, String> orderedParams = new TreeMap<String, String>();
        for (String key : signKeys) {
            if (params.containsKey(key)) {
                orderedParams.put(key, params.get(key));
            }
        }
        String joined = joinParams(orderedParams);
        return DigestUtil.hashString(joined);
    }

    private static synchronized void fillCache(Context context, String appName, Map<String, String> inputParams) {
        Map<String, String> allParams = new TreeMap<String, String>();
        // Merge order matters, because each putAll overwrites keys already present.
        Map<String, String> baseParams = BaseParamsBuilder.collectBaseParams(context, appName, inputParams);
        allParams.putAll(baseParams);
        Map<String, String> systemParams = SystemParamsBuilder.buildSystemParams(context, inputParams);
        allParams.putAll(systemParams);
        Map<String, String> deviceParams = DeviceInfoCollector.collectDeviceInfo(context);
        allParams.putAll(deviceParams);
        Map<String, String> infoParams = ApdidInfoBuilder.buildDeviceInfo(context, inputParams);
        allParams.putAll(infoParams);
        // The cache is a ConcurrentHashMap, which rejects null keys, so a null appName throws
        // NullPointerException here and in the lookups.
        cache.put(appName, allParams);
    }

    public static synchronized void evict(String appName) {
        cache.remove(appName);
    }

    /**
     * A null value is replaced by the 17863 string. That same string also prefixes the first pair,
     * the 17864 string prefixes each later pair, and 17865 separates each key from its value.
     */
    private static String joinParams(Map<String, String> params) {
        StringBuffer sb = new StringBuffer();
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = params.get(key);
            String fallback = StringTable.get(17863);
            if (value == null) {
                value = fallback;
            }
            String prefix = i == 0 ? fallback : StringTable.get(17864);
            sb.append(prefix).append(key).append(StringTable.get(17865)).append(value);
        }
        return sb.toString();
    }
}
