/*
 * Queries Android's ConnectivityManager for the active network: a reduced type name, whether it is
 * connected, and its numeric type. It also reads the system default proxy. Each method catches
 * exceptions, logs them and returns a neutral value (null, false or -1), so callers must treat
 * those as unknown.
 */
package com.mpaas.mobile.rome.syncsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import app.scanner.StringTable;

import org.apache.http.HttpHost;

public class NetworkUtil {

    private static final String TAG = null;

    static {
        StringTable.init(NetworkUtil.class, 2699);
    }

    /**
     * Returns one of two fixed string-table names when the type name matches either, ignoring
     * case. A third string-table type yields its extra info, and an empty type name yields a
     * string-table default. Anything else, including no active network, yields null.
     */
    public static String getNetworkType(Context context) {
        String secondType = StringTable.get(131242);
        String firstType = StringTable.get(131243);
        try {
            ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(StringTable.get(131244));

            NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                String typeName = mNetworkInfo.getTypeName();
                if (typeName != null && typeName.length() > 0) {
                    // Returning the table constant rather than typeName normalizes case, so type
                    // names differing only in letter case map to the same string.
                    if (firstType.equalsIgnoreCase(typeName)) {
                        return firstType;
                    }
                    if (secondType.equalsIgnoreCase(typeName)) {
                        return secondType;
                    }
                    if (StringTable.get(131245).equalsIgnoreCase(typeName)) {
                        // For this type the extra info is reported instead
                        typeName = mNetworkInfo.getExtraInfo();
                        // Empty extra info gives null; there is no further fallback for this type.
                        if (typeName == null || typeName.length() <= 0) {
                            return null;
                        }
                    } else {
                        return null;
                    }
                } else {
                    typeName = StringTable.get(131246);
                }
                return typeName;
            }
        } catch (Exception e) {
            SyncLogger.error(TAG, StringTable.get(131247) + e + StringTable.get(131248));
        }
        return null;
    }

    /**
     * True only when there is an active network that reports connected; no active network or any
     * exception gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager connectMgr = (ConnectivityManager) context
                    .getSystemService(StringTable.get(131251));
            NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
            if (mNetworkInfo != null && mNetworkInfo.isConnected()) {

                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            SyncLogger.error(TAG, StringTable.get(131252) + e + StringTable.get(131253));
        }

        return false;
    }

    /**
     * Returns the raw ConnectivityManager type constant, or -1 when there is no active network or
     * the query fails.
     */
    public static int getNetworkTypeCode(Context context) {
        int typeCode = -1;
        try {
            ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(StringTable.get(131254));
            NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                typeCode = mNetworkInfo.getType();
            }

        } catch (Exception e) {
            SyncLogger.error(TAG, StringTable.get(131255) + e + StringTable.get(131256));
        }

        return typeCode;
    }

    public static HttpHost getProxyHost() {
        HttpHost proxyHost = null;

        try {
            String hostname = Proxy.getDefaultHost();
            int port = Proxy.getDefaultPort();

            // A proxy is built only when the host is non-empty and the port is positive; a set
            // host with port -1 gives null.
            if (hostname != null && hostname.length() > 0 && port > 0) {
                proxyHost = new HttpHost(hostname, port);
            }
        } catch (Exception e) {
            SyncLogger.error(TAG, StringTable.get(131249) + e + StringTable.get(131250));
        }

        return proxyHost;
    }
}
