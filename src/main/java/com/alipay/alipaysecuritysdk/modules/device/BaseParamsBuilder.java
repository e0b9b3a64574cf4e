/*
 * Builds the base parameter map for one app name. It copies eight values from the caller's input
 * map through QueryBuilder.getOrEmpty and adds a device UUID, a token from TokenGenerator, the app
 * name and one fixed value, all under StringTable keys. ParamsCache.fillCache merges this map
 * first, so later maps overwrite any keys they share with it.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import android.content.Context;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

public final class BaseParamsBuilder {

    /**
     * Returns a new map on each call. The output keys are separate table entries from the input
     * lookup keys, so a value can be stored under a different key than the one it was read from.
     */
    public static synchronized Map<String, String> collectBaseParams(Context context, String appName, Map<String, String> inputParams) {
        Map<String, String> result = new HashMap<String, String>(10);
        String apdidToken = QueryBuilder.getOrEmpty(inputParams, StringTable.get(17686));
        String umidToken = QueryBuilder.getOrEmpty(inputParams, StringTable.get(17687));
        String bixinToken = QueryBuilder.getOrEmpty(inputParams, StringTable.get(17688));
        String utdid = QueryBuilder.getOrEmpty(inputParams, StringTable.get(17689));
        String deviceData = QueryBuilder.getOrEmpty(inputParams, StringTable.get(17690));
        String tid = QueryBuilder.getOrEmpty(inputParams, StringTable.get(17691));
        String userId = QueryBuilder.getOrEmpty(inputParams, StringTable.get(17692));
        String tenantId = QueryBuilder.getOrEmpty(inputParams, StringTable.get(17693));

        String deviceUuid = SecurityPrefs.getDeviceUuid(context);
        result.put(StringTable.get(17694), apdidToken);
        result.put(StringTable.get(17695), umidToken);
        // The only entry whose value depends neither on the input nor on the device.
        result.put(StringTable.get(17696), StringTable.get(17697));
        result.put(StringTable.get(17698), deviceUuid);
        result.put(StringTable.get(17699), bixinToken);
        result.put(StringTable.get(17700), deviceData);
        String token = TokenGenerator.getToken(context);
        result.put(StringTable.get(17701), token);
        result.put(StringTable.get(17702), appName);
        result.put(StringTable.get(17703), utdid);
        result.put(StringTable.get(17704), tid);
        result.put(StringTable.get(17705), tenantId);
        result.put(StringTable.get(17706), userId);
        return result;
    }
}
