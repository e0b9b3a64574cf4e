// Stands in for the risk SDK's network helper: the system HTTP proxy, if one is set.
package com.tencent.turingcam;

import android.content.Context;

public final class NetworkUtils2 {
    private NetworkUtils2() {
    }

    public static String getProxyHost(Context context) {
        return System.getProperty("http.proxyHost");
    }

    public static int getProxyPort(Context context) {
        try {
            return Integer.parseInt(System.getProperty("http.proxyPort", "-1"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
