/*
 * Stand-in for the H5 container's behaviour/tech log (a framework piece that cannot be had): entries go to logcat.
 */
package com.alipay.mobile.nebula.log;

import android.util.Log;

public class H5LogUtil {

    public static void logNebulaTech(H5LogData data) {
        Log.i("H5LogUtil", String.valueOf(data));
    }

    public static void logH5Exception(H5LogData data) {
        Log.w("H5LogUtil", String.valueOf(data));
    }
}
