/*
 * Stand-in for the NebulaX kernel's common utilities (a framework piece that cannot be had): logging to logcat,
 * main-thread and background execution, typed JSON and Bundle reads.
 */
package com.alipay.mobile.nebulax.common.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.util.H5Utils;

public class JSONUtils {

    public static boolean getBoolean(JSONObject json, String key, boolean def) {
        return H5Utils.getBoolean(json, key, def);
    }

    public static String getString(JSONObject json, String key) {
        return H5Utils.getString(json, key);
    }

    public static String getString(JSONObject json, String key, String def) {
        return H5Utils.getString(json, key, def);
    }

    public static JSONArray getJSONArray(JSONObject json, String key, JSONArray def) {
        return H5Utils.getJSONArray(json, key, def);
    }

    public static JSONObject getJSONObject(JSONObject json, String key, JSONObject def) {
        return H5Utils.getJSONObject(json, key, def);
    }

    public static JSONArray parseArray(String text) {
        return H5Utils.parseArray(text);
    }
}
