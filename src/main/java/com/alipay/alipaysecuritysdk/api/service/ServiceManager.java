package com.alipay.alipaysecuritysdk.api.service;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * The security SDK's services by type, one instance per type: its log (Android's log), event upload
 * (MdapServiceImpl), device RPC (ExNetRPCServiceImpl). The upload and RPC classes are created by name
 * on first use; null when one can't be created.
 */
public class ServiceManager {
    public static final int TYPE_SERVICE_LOG = 1;
    public static final int TYPE_SERVICE_MDAP = 2;
    public static final int TYPE_SERVICE_RPC = 3;
    public static final int TYPE_SERVICE_EXTERNAL_NET = 4;

    private static final Map<Integer, Object> SERVICES = new HashMap<>();

    public static synchronized Object getService(String appName, int type) {
        Object service = SERVICES.get(type);
        if (service == null) {
            service = create(type);
            if (service != null) {
                SERVICES.put(type, service);
            }
        }
        return service;
    }

    private static Object create(int type) {
        switch (type) {
            case TYPE_SERVICE_LOG:
                return new LogService() {
                    public void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
                    public void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
                    public void e(String tag, Throwable t) { Log.e(tag, "", t); }
                    public void e(String tag, String msg, Throwable t) { Log.e(tag, String.valueOf(msg), t); }
                };
            case TYPE_SERVICE_MDAP:
                return newInstance("com.alipay.alipaysecuritysdk.mpaas.mdap.MdapServiceImpl");
            case TYPE_SERVICE_RPC:
                return newInstance("com.alipay.alipaysecuritysdk.api.service.impl.ExNetRPCServiceImpl");
            default:
                return null;
        }
    }

    private static Object newInstance(String className) {
        try {
            return Class.forName(className).newInstance();
        } catch (Throwable t) {
            return null;
        }
    }
}
