/*
 * Reports whether the device has an active network that is available. It returns false for a null
 * context or when there is no active network.
 */
package com.mobile.mbank.loginBundle.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.scanner.StringTable;

/**
 * 网络状态判断工具类
 */
public class NetWorkUtil {

    /**
     * 判断当前是否有网络
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            // The service name comes from the string table; the cast expects a
            // ConnectivityManager.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringTable.get(64764));
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }
}
