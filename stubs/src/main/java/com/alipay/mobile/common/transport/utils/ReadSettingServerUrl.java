/* Stand-in for the transport layer's server-URL settings; the gateway URL comes from the system property
 * mbank.gateway.url, loopback when unset. */
package com.alipay.mobile.common.transport.utils;

import android.content.Context;

public class ReadSettingServerUrl {
    private static final ReadSettingServerUrl INSTANCE = new ReadSettingServerUrl();

    public static ReadSettingServerUrl getInstance() { return INSTANCE; }

    public String getGWFURL(Context context) {
        return System.getProperty("mbank.gateway.url", "http://127.0.0.1/");
    }
}
