/*
 * Reads back the five identifier values saved by DeviceInfoCollector, which are stored in
 * SecureStore as one JSON string, and wraps them in a DeviceInfo4. It returns null when the
 * context is null, nothing is stored, or the record cannot be parsed.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import android.content.Context;

import app.scanner.StringTable;

import org.json.JSONObject;

public final class DeviceInfoReader {
    public static DeviceInfo4 loadDeviceInfo(Context context) {
        if (context == null)
            return null;
        String store = StringTable.get(18127);
        String storeKey = StringTable.get(18128);
        String storedJson = SecureStore.getSecureValue(context, store, storeKey);
        if (StringUtils2.isBlank(storedJson))
            return null;
        try {
            JSONObject json = new JSONObject(storedJson);
            DeviceInfo4 obj = new DeviceInfo4();
            String k1 = StringTable.get(18129);
            // getString throws when a key is missing, so one absent field discards the whole
            // record, including the fields already read.
            obj.value1 = json.getString(k1);
            String k2 = StringTable.get(18130);
            obj.value2 = json.getString(k2);
            String k3 = StringTable.get(18131);
            obj.value3 = json.getString(k3);
            String k4 = StringTable.get(18132);
            obj.value4 = json.getString(k4);
            String k5 = StringTable.get(18133);
            obj.value5 = json.getString(k5);
            return obj;
        } catch (Exception e) {
            String tag = StringTable.get(18134);
            LogHelper2.exception(tag, e);
        }
        return null;
    }
}
