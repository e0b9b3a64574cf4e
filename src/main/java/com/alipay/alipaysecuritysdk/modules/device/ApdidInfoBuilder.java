/*
 * Builds a small string map that describes the running app and device. Three values are read from
 * the supplied token map through QueryBuilder.getOrEmpty. They are stored next to the package
 * name, the app version name, two fixed table strings and a property read through the native
 * bridge.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import android.content.Context;

import com.alipay.alipaysecuritysdk.apdid.bridge.ApdidJNIBridge;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

public final class ApdidInfoBuilder {	
    /**
     * Synchronized on the class, so concurrent callers build their maps one at a time. The context
     * must be non-null, since getPackageName is called on it.
     */
    public synchronized static Map<String, String> buildDeviceInfo(Context context, Map<String, String> tokens) {
    	String bluetoothSsidVal = QueryBuilder.getOrEmpty(tokens, StringTable.get(17613));
    	String wifiSsidVal = QueryBuilder.getOrEmpty(tokens, StringTable.get(17614));
    	String bluetoothMacVal = QueryBuilder.getOrEmpty(tokens, StringTable.get(17615));
    	
        // The capacity of 5 is only a sizing hint; the HashMap resizes as the eight puts below are
        // added.
        Map<String,String> deviceInfo = new HashMap<String,String>(5);
        deviceInfo.put(StringTable.get(17616), context.getPackageName());
        deviceInfo.put(StringTable.get(17617), PackageSigns.getVersionName(context));
        deviceInfo.put(StringTable.get(17618), StringTable.get(17619));
        deviceInfo.put(StringTable.get(17620), StringTable.get(17621));
        deviceInfo.put(StringTable.get(17622), bluetoothSsidVal);
        deviceInfo.put(StringTable.get(17623), ApdidJNIBridge.getNativeProp(context, StringTable.get(17624), null));
        deviceInfo.put(StringTable.get(17625), bluetoothMacVal);
        deviceInfo.put(StringTable.get(17626), wifiSsidVal);
        return deviceInfo;
    }
}
