/*
 * Static network-state queries built on ConnectivityManager and the legacy android.net.Proxy
 * defaults. Each method catches Exception, logs it and falls back to a neutral result: null for
 * the type name and proxy, -1 for the numeric type, and false for the checks. isWifiNetType reuses
 * getActiveNetType, so both share its name-matching rules.
 */
package com.alipay.mobile.rome.syncsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

import app.scanner.StringTable;

import org.apache.http.HttpHost;

/**
 * NetInfoHelper 手机网络状态工具类
 */
public class NetInfoHelper {

    /**
     * Declared null, so these are not compile-time constants and are read at runtime after the
     * static StringTable.load call.
     */
    public final static String NET_TYPE_MOBILE = null;
    public final static String NET_TYPE_WIFI = null;
    public final static String NET_TYPE_INTERNET = null;
    public final static String NET_TYPE_UNKNOWN = null;

    // 常量值在类加载时填充
    static {
        StringTable.load(NetInfoHelper.class, 1335);
    }

    /**
     * 根据上下文context返回网络类型
     * 
     * @param context
     * @return 网络类型
     */
    public static String getActiveNetType(Context context) {
        // Canonical spellings returned when the system type name matches them case-insensitively.
        String net1Name = StringTable.get(114140);
        String net2Name = StringTable.get(114141);

        try {
            // A null context throws here and is caught below, giving null.
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(StringTable.get(114142));
            NetworkInfo network = null;
            if (connMgr != null) {
                network = connMgr.getActiveNetworkInfo();
            }

            if (network == null) {
                // No active network returns null, the same result as an unrecognised type, so
                // callers cannot tell the two apart.
                return null;
            }

            String netSubtypeName = network.getTypeName();
            if (TextUtils.isEmpty(netSubtypeName)) {
                // An empty type name yields a fixed table string instead of null.
                return StringTable.get(114143);
                
            } else if (net2Name.equalsIgnoreCase(netSubtypeName)) {
                // Returns the table's spelling rather than the system's, so a type name that
                // differs only in letter case comes back in the table's casing. net2Name is
                // checked before net1Name.
                return net2Name;
                
            } else if (net1Name.equalsIgnoreCase(netSubtypeName)) {
                return net1Name;

            } else if (StringTable.get(114144).equalsIgnoreCase(netSubtypeName)) {
                // For this third type the extra info from NetworkInfo is returned. If it is empty,
                // control falls through to the final null.
                String netType = network.getExtraInfo();
                if (!TextUtils.isEmpty(netType)) {
                    return netType;
                }
            }
        } catch (Exception e) {
            String msg = new StringBuilder(StringTable.get(114145)).append(e).append(StringTable.get(114146)).toString();
            LogUtils.e(StringTable.get(114147), msg);
        }

        return null;
    }

    public static int getNetworkType(Context context) {
        // -1 marks no manager, no active network or an error. Otherwise the result is the
        // ConnectivityManager TYPE_ constant from getType.
        int networkType = -1;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringTable.get(114148));
            NetworkInfo info = null;
            if (cm != null)
                info = cm.getActiveNetworkInfo();
            if (info != null) {
                networkType = info.getType();
            }
        } catch (Exception e) {
            String msg = new StringBuilder(StringTable.get(114149)).append(e).append(StringTable.get(114150)).toString();
            LogUtils.e(StringTable.get(114151), msg);
        }
        return networkType;
    }

    /**
     * 获取代理host
     * @return 代理host
     */
    public static HttpHost getProxy() {
        HttpHost httpHost = null;
        try {
            String host = Proxy.getDefaultHost();
            int port = Proxy.getDefaultPort();
            // Needs both a non-empty host and a positive port; otherwise the result stays null.
            if (host != null && host.length() > 0 && port > 0) {
                httpHost = new HttpHost(host, port);
            }
        } catch (Exception e) {
            String msg = new StringBuilder(StringTable.get(114152)).append(e).append(StringTable.get(114153)).toString();
            LogUtils.e(StringTable.get(114154), msg);
        }
        return httpHost;
    }

    
    /**
     * 网络是否可用
     * 
     * @return true 可用  false 不可用
     */
    public static boolean isNetAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringTable.get(114155));
            if (cm == null) {
                return false;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            // The active network is checked first. The per-type lookups below are a fallback for
            // when it is missing or not connecting.
            if (info != null && info.isConnectedOrConnecting()) {
                return true;
            }
            NetworkInfo dataNet = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNet = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Wi-Fi is checked before mobile, though either one being connected or connecting
            // gives true.
            if ((wifiNet != null) && wifiNet.isConnectedOrConnecting()) {
                return true;
            }

            if ((dataNet != null) && dataNet.isConnectedOrConnecting()) {
                return true;
            }

        } catch (Exception e) {
            String msg = new StringBuilder(StringTable.get(114156)).append(e).append(StringTable.get(114157)).toString();
            LogUtils.e(StringTable.get(114158), msg);
        }

        return false;
    }

    /**
     * 当前网络类型是否为WIFI
     */
    public static boolean isWifiNetType(Context context) {
        boolean result = false;
        try {
            // The non-null table string is the receiver, so a null result from getActiveNetType
            // compares false instead of throwing.
            result = StringTable.get(114159).equals(getActiveNetType(context));
        } catch (Exception e) {
            String msg = new StringBuilder(StringTable.get(114160)).append(e).append(StringTable.get(114161)).toString();
            LogUtils.e(StringTable.get(114162), msg);
        }

        return result;
    }

}
