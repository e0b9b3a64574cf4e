/*
 * Stand-in for the H5 container ("Nebula") core, a framework piece that cannot be had: a page on Android's
 * WebView with a JS bridge that hands each call to the plugins registered through MPNebula.registerH5Plugin.
 */
package com.alipay.mobile.nebulacore.env;

import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.h5container.api.H5Flag;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.webview.WebViewType;

/**
 * Which kernel a page asks for. Pages ask for the third-party kernel; the factory falls back to
 * the system web view when that kernel isn't ready (here it never is: it can't be had).
 */
public class H5WebViewChoose {

    public static WebViewType getWebViewType(String url, Context context, Bundle startParams) {
        return WebViewType.THIRD_PARTY;
    }

    /** No kernel set-up is needed once the kernel is ready. */
    public static boolean notNeedInitUc(Bundle startParams) {
        return H5Flag.ucReady;
    }

    /** The system web view of this device is not known to crash. */
    public static boolean useSysWebWillCrash() {
        return false;
    }

    public static void sendUcReceiver(boolean ready) {
        H5Log.d("H5WebViewChoose", "third-party kernel ready " + ready);
    }
}
