// Stands in for the QQ open SDK's utilities used by its report code: network state, installed
// package versions, the app's meta-data, a device id, JSON parsing and the report bundles (keys
// named after the report fields the callers hand in; the SDK's own key names are not known).
package com.tencent.open.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkUtils {
    private static final String[] REPORT_KEYS = {"appid", "openid", "uin", "login_type", "action", "sdkp"};
    private static final String[] DETAIL_KEYS = {"appid", "uin", "login_type", "openid", "action", "pf_key",
            "detail1", "detail2", "detail3", "detail4", "detail5", "detail6"};

    private SdkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getDeviceId(Context context, String appKey) {
        return context == null ? "" : String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static PackageInfo packageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getPackageVersion(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getPackageProperty(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static String getPackageDetail(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        return info == null ? "" : info.versionName + "(" + info.versionCode + ")";
    }

    public static JSONObject parseJson(String text) throws JSONException {
        return new JSONObject(text);
    }

    private static Bundle bundle(String[] keys, String... values) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keys.length; i++) {
            bundle.putString(keys[i], values[i]);
        }
        return bundle;
    }

    public static Bundle buildReportParams(String appId, String openId, String uin, String loginType, String action, String sdkp) {
        return bundle(REPORT_KEYS, appId, openId, uin, loginType, action, sdkp);
    }

    public static Bundle buildDetailParams(String appId, String uin, String loginType, String openId, String action, String pfKey,
                                           String d1, String d2, String d3, String d4, String d5, String d6) {
        return bundle(DETAIL_KEYS, appId, uin, loginType, openId, action, pfKey, d1, d2, d3, d4, d5, d6);
    }
}
