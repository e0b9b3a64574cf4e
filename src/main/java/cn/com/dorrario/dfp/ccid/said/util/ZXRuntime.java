package cn.com.dorrario.dfp.ccid.said.util;

import android.content.Context;

/**
 * App id and context the SAID requests of the current carrier use.
 */
public class ZXRuntime {
    public static String appid;
    public static Context context;
}
