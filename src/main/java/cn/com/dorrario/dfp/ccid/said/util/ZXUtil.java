/*
 * Provides Android helpers for a permission check and a network-availability check. Each check
 * catches any Throwable and falls back to a value the caller passes in. The PackageManager is
 * fetched once and kept in a static field for all later calls.
 */
package cn.com.dorrario.dfp.ccid.said.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.com.dorrario.AppLog;

import app.scanner.StringTable;

public class ZXUtil {

    /**
     * Filled from the first Context passed in; later calls ignore their Context for this lookup.
     */
    private static PackageManager packageManager;

    public static PackageManager getPackageManager(Context context) {
        if (packageManager == null) {
            packageManager = context.getPackageManager();
        }
        return packageManager;
    }

    /**
     * checkMode is returned as passed only when the check throws. Otherwise it is overwritten with
     * the grant result for the app's own package. If the lookup throws, a call with checkMode true
     * still returns true.
     */
    public static boolean hasPermission(Context context, String permissionName, boolean checkMode) {
        try {
            PackageManager pm = getPackageManager(context);
            if (pm.checkPermission(permissionName, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                checkMode = true;
            } else {
                checkMode = false;
            }
        } catch (Throwable e) {
            AppLog.warn(e.getMessage());
        }
        return checkMode;
    }

    @SuppressLint("MissingPermission")
    public static boolean isNetWorkAvailable(Context context, boolean defaultValue) {
        try {
            // If the service lookup yields null or an unexpected type, the resulting exception is
            // caught and defaultValue is returned.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringTable.get(29868));
            NetworkInfo net = cm.getActiveNetworkInfo();
            // When there is no active network, the result is false rather than defaultValue.
            // defaultValue is used only when an exception is thrown, such as a SecurityException.
            return net != null && net.isAvailable();
        } catch (Throwable e) {

        }
        return defaultValue;
    }

}
