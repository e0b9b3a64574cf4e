/* Stand-in for the framework's network-state helper, from Android's ConnectivityManager. */
package com.alipay.mobile.common.logging.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {
    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    /** "WIFI", "MOBILE", ... as Android names the active network's type; "NONE" when there is none. */
    public static String getNetworkType(Context context) {
        NetworkInfo info = active(context);
        if (info == null || !info.isConnected()) return "NONE";
        // a network made without its name (Robolectric's default one) is named from its type, as Android names it
        return info.getTypeName() != null ? info.getTypeName() : ConnectivityManager.getNetworkTypeName(info.getType());
    }
}
