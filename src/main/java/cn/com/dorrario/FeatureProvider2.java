/*
 * Supplies single device and session features by FeatureDict key, and a fixed request parameter
 * map. Stored values come from LocalDataStore and the customer id comes from the shared
 * DeviceSession.
 */
package cn.com.dorrario;

import cn.com.dorrario.dfp.finger.element.FeatureDict;

import java.util.HashMap;
import java.util.Map;

/**
 * feature provider
 *
 */
public class FeatureProvider2 implements FeatureProvider{

    @Override
    public String getFeature(FeatureDict dict){
        // The result stays null for any FeatureDict value without a case below.
        String feature = null;
        switch (dict){
            case COOKIE_CODE:
                feature = LocalDataStore.getInstance().loadAppId();
                break;
            case COOKIE_SOURCE:
                feature = LocalDataStore.getInstance().loadAppIdStatus();
                break;
            case UUID:
                // UUID goes straight to LocalDataStore, not through the uuid field cached in
                // DeviceSession.
                feature = LocalDataStore.getInstance().getOrCreateUuid();
                break;
            case CUST_ID:
                feature = DeviceSession.getInstance().getCustId();
                break;
            case PLATFORM:
                feature = StringTable.get(71952);
                break;
            case SDK_VERSION:
                feature = StringTable.get(71951);
                break;
            case TIMESTAMP:
                // The current wall-clock time in milliseconds, taken fresh on each call.
                feature = String.valueOf(System.currentTimeMillis());
                break;
        }
        return feature;
    };
    
    public Map buildParamMap(){
        // Builds a raw HashMap with four entries keyed by FeatureDict names. A new map with a
        // fresh timestamp is built on every call.
        Map params = new HashMap();
        params.put(FeatureDict.CUST_ID.getName(),DeviceSession.getInstance().getCustId());
        params.put(FeatureDict.PLATFORM.getName(),StringTable.get(71953));
        params.put(FeatureDict.TIMESTAMP.getName(),String.valueOf(System.currentTimeMillis()));
        params.put(FeatureDict.SDK_VERSION.getName(),StringTable.get(71954));
        return params;
    };

    @Override
    public void clear(){};


    /**
     * Returns the FeatureProvider2 held in ProcessorHolder.processor instead of creating one.
     */
    public static FeatureProvider2 getInstance() {
        return ProcessorHolder.processor;
    }
}
