package com.mobile.mbank.launcher.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.utils.FileUtil;

/**
 * Reads the app's bundled asset files (default tab and floor data).
 */
public class AssetsUtil {

    /** The asset's text, lines joined; empty when it can't be read. */
    public static String getAssetsString(Context context, String fileName) {
        return FileUtil.getStringFromAssets(fileName, context);
    }

    /** The asset parsed as a JSON object; null when it is missing or empty. */
    public static JSONObject getAssetsToJson(Context context, String fileName) {
        String text = getAssetsString(context, fileName);
        return TextUtils.isEmpty(text) ? null : JSON.parseObject(text);
    }
}
