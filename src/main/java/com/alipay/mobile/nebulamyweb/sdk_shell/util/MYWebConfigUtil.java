/*
 * Reads config values that may be gated by the web SDK version. A stored value is either plain, in
 * which case it is returned as is or parsed, or a JSON object holding a minimum version and two
 * alternative values. checkIfSdkVersionEnabled compares that minimum with
 * SdkVersionConstants.PRODUCT_VERSION to pick one of the two. The getters differ in result type
 * and in what they return on failure. The class also builds the user agent, reads an ANR
 * threshold, and decides from config and process startup data whether to run in a single process.
 */
package com.alipay.mobile.nebulamyweb.sdk_shell.util;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.appcenter.util.H5AppUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulamyweb.util.H5ConfigUtil;
import com.alipay.mywebview.sdk.WebSettings;
import com.alipay.mywebview.sdk.WebViewConfig;
import com.alipay.mywebview.sdk.setup.SdkVersionConstants;

import app.scanner.StringTable;

@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public final class MYWebConfigUtil {

    private static final long PRE_RENDER_START_TOKEN = 0L;
    public static final String KEY_RENDER_HOST_ID = null;
    public static final String KEY_ENABLE_MY_RENDER = null;
    private static final String LOGTAG = null;
    private static final String MIN_SDK_VESION = null;

    static {
        StringTable.load(MYWebConfigUtil.class, 2310);
    }

    private MYWebConfigUtil() {

    }

    /**
     * Returns false for every input, and none of the arguments are read.
     */
    public static boolean configForMYRender(WebViewConfig webViewConfig, @Nullable H5Page h5Page, @Nullable Bundle bundle) {
        return false;
    }

    /**
     * Both versions have the same substring replaced first, so they are compared in one format.
     * Returns true when H5AppUtil.compareVersion(min, sdk) is zero or less. A null minimum is
     * passed through unchanged.
     */
    public static boolean checkIfSdkVersionEnabled(String minSdkVersion) {
        String replace = StringTable.get(44284);
        String contains = StringTable.get(44285);
        if (minSdkVersion != null && minSdkVersion.contains(contains)) {
            minSdkVersion = minSdkVersion.replace(contains, replace);
        }
        String sdkVersion = SdkVersionConstants.PRODUCT_VERSION;
        if (sdkVersion != null && sdkVersion.contains(contains)) {
            sdkVersion = sdkVersion.replace(contains, replace);
        }
        return H5AppUtil.compareVersion(minSdkVersion, sdkVersion) <= 0;
    }

    /**
     * A raw value without the version key text is returned as is. Otherwise it is parsed as a JSON
     * object, and one of two fields is chosen by checkIfSdkVersionEnabled on its version field. A
     * null raw value makes indexOf throw, and that, any other exception or a parse that yields
     * null all return defaultValue.
     */
    public static String getConfig(String key, @Nullable String defaultValue) {
        String version = StringTable.get(44286);
        String logResult = StringTable.get(44287);
        String logTitle = StringTable.get(44288);
        String logTag = StringTable.get(44289);
        try {
            String res = H5ConfigUtil.getConfig(key, defaultValue);
            H5Log.d(logTag, logTitle + key + logResult + res);
            if (res.indexOf(version) == -1) {
                return res;
            }
            JSONObject resObj = H5Utils.parseObject(res);
            if (resObj == null) {
                return defaultValue;
            }
            String minSdkVersion = resObj.getString(version);
            String valueToReturn;
            if (checkIfSdkVersionEnabled(minSdkVersion)) {
                valueToReturn = resObj.getString(StringTable.get(44290));
            } else {
                valueToReturn = resObj.getString(StringTable.get(44291));
            }
            H5Log.d(logTag, logTitle + key + logResult + valueToReturn + StringTable.get(44292) + minSdkVersion);
            return valueToReturn;
        } catch (Exception e) {
            H5Log.e(logTag, StringTable.get(44293) + e.getMessage());
            return defaultValue;
        }
    }

    public static boolean getConfigBoolean(String key, boolean defaultValue) {
        String version = StringTable.get(44294);
        String logResult = StringTable.get(44295);
        String logTitle = StringTable.get(44296);
        String logTag = StringTable.get(44297);
        try {
            // The default is passed in as "true" or "false". A plain result is compared
            // case-insensitively with a fixed string, so any other plain text reads as false.
            String res = H5ConfigUtil.getConfig(key, Boolean.toString(defaultValue));
            H5Log.d(logTag, logTitle + key + logResult + res);
            if (res.indexOf(version) == -1) {
                return StringTable.get(44298).equalsIgnoreCase(res);
            }
            JSONObject resObj = H5Utils.parseObject(res);
            if (resObj == null) {
                return defaultValue;
            }
            String minSdkVersion = resObj.getString(version);
            boolean valueToReturn;
            if (checkIfSdkVersionEnabled(minSdkVersion)) {
                // getBooleanValue gives false for a missing field, not defaultValue.
                valueToReturn = resObj.getBooleanValue(StringTable.get(44299));
            } else {
                valueToReturn = resObj.getBooleanValue(StringTable.get(44300));
            }
            H5Log.d(logTag, logTitle + key + logResult + valueToReturn + StringTable.get(44301) + minSdkVersion);
            return valueToReturn;
        } catch (Exception e) {
            H5Log.e(logTag, StringTable.get(44302) + e.getMessage());
            return defaultValue;
        }
    }

    /**
     * Unlike the string getters, failure returns null rather than a default. The parsed object is
     * not null-checked, so a value that does not parse throws inside the try and also yields null.
     */
    public static JSONArray getConfigJSONArray(String key) {
        String version = StringTable.get(44303);
        String logResult = StringTable.get(44304);
        String logTitle = StringTable.get(44305);
        String logTag = StringTable.get(44306);
        try {
            String res = H5ConfigUtil.getConfig(key, StringTable.get(44307));
            H5Log.d(logTag, logTitle + key + logResult + res);
            if (res.indexOf(version) == -1) {
                return H5Utils.parseArray(res);
            }
            JSONObject resObj = H5Utils.parseObject(res);
            String minSdkVersion = resObj.getString(version);
            H5Log.d(logTag, logTitle + key + logResult + res + StringTable.get(44308) + minSdkVersion);
            if (checkIfSdkVersionEnabled(minSdkVersion)) {
                return resObj.getJSONArray(StringTable.get(44309));
            }
            return resObj.getJSONArray(StringTable.get(44310));
        } catch (Exception e) {
            H5Log.e(logTag, StringTable.get(44311) + e.getMessage());
            return null;
        }
    }

    /**
     * The default is null, so a missing value makes indexOf throw and the method returns null. For
     * a gated value, the object is fetched again through H5ConfigUtil.getConfigJSONObject instead
     * of parsing res, and the field matching the SDK version is returned.
     */
    public static JSONObject getConfigJSONObject(String key) {
        String version = StringTable.get(44312);
        String logResult = StringTable.get(44313);
        String logTitle = StringTable.get(44314);
        String logTag = StringTable.get(44315);
        try {
            String res = H5ConfigUtil.getConfig(key, null);
            H5Log.d(logTag, logTitle + key + logResult + res);
            if (res.indexOf(version) == -1) {
                return H5Utils.parseObject(res);
            }
            JSONObject resObj = H5ConfigUtil.getConfigJSONObject(key);
            String minSdkVersion = resObj.getString(version);
            H5Log.d(logTag, logTitle + key + logResult + res + StringTable.get(44316) + minSdkVersion);
            if (checkIfSdkVersionEnabled(minSdkVersion)) {
                return resObj.getJSONObject(StringTable.get(44317));
            } else {
                return resObj.getJSONObject(StringTable.get(44318));
            }
        } catch (Exception e) {
            H5Log.e(logTag, StringTable.get(44319) + e.getMessage());
            return null;
        }
    }

    /**
     * Resolves the same way as getConfig and reads H5ConfigUtil on every call. It returns
     * defaultValue on null, unparsable or failing input.
     */
    public static String getConfigWithProcessCache(String key, String defaultValue) {
        String version = StringTable.get(44320);
        String logResult = StringTable.get(44321);
        String logTitle = StringTable.get(44322);
        String logTag = StringTable.get(44323);
        try {
            String res = H5ConfigUtil.getConfig(key, defaultValue);
            H5Log.d(logTag, logTitle + key + logResult + res);
            if (res.indexOf(version) == -1) {
                return res;
            }
            JSONObject resObj = H5Utils.parseObject(res);
            if (resObj == null) {
                return defaultValue;
            }
            String minSdkVersion = resObj.getString(version);
            String valueToReturn;
            if (checkIfSdkVersionEnabled(minSdkVersion)) {
                valueToReturn = resObj.getString(StringTable.get(44324));
            } else {
                valueToReturn = resObj.getString(StringTable.get(44325));
            }
            H5Log.d(logTag, logTitle + key + logResult + valueToReturn + StringTable.get(44326) + minSdkVersion);
            return valueToReturn;
        } catch (Exception e) {
            H5Log.e(logTag, StringTable.get(44327) + e.getMessage());
            return defaultValue;
        }
    }

    @MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
    enum MYRenderFallbackReason {
        UNKNOWN(0),
        PROCESS_CONFIG(1),
        RUNTIME_FALLBACK(2),
        SINGLE_KERNEL(3),
        IN_PROCESS_MODE(4);

        // 0：未知; 1> 进程配置; 2 > 运行时回退; 3 > 适配单进程内核; 4 > 进程内模式
        public int reason;

        MYRenderFallbackReason(int reason) {
            this.reason = reason;
        }
    }

    /**
     * Any Throwable while reading the SDK constant is logged and replaced by a fixed fallback
     * string, so building the user agent does not fail on it.
     */
    private static String getMYWebSDKVersion() {
        try {
            return SdkVersionConstants.PRODUCT_VERSION;
        } catch (Throwable e) {
            H5Log.w(TAG, StringTable.get(44328), e);
            return StringTable.get(44329);
        }
    }

    private static final String TAG = null;

    /**
     * With resetUa, the SDK's default user agent is tried first, and any failure falls through.
     * Otherwise, or after that failure, the result joins a JVM system property and the SDK version
     * with fixed strings; a missing property appears as the text null.
     */
    public static String getMYWebUserAgent(Context context, boolean resetUa) {
        if (resetUa) {
            try {
                return WebSettings.getDefaultUserAgent(context);
            } catch (Throwable ignore) {
            }
        }
        return System.getProperty(StringTable.get(44330)) + StringTable.get(44331) + getMYWebSDKVersion() + StringTable.get(44332);
    }

    /**
     * 1000 ms is the default handed to H5Utils.getLong for an absent value.
     */
    public static long ignoreRenderAnrAfterResumeInMilliseconds() {
        JSONObject conf = getConfigJSONObject(StringTable.get(44333));
        return H5Utils.getLong(conf, StringTable.get(44334), 1000L);
    }

    /**
     * Defaults to true. Config is read through H5ConfigUtil directly, so version gating does not
     * apply here. Returns false when the config flag is set, or when the process name from the
     * startup Uri's query parameter appears in the config array. A null config, an empty array, a
     * null Uri or a missing parameter keeps the result true.
     */
    public static boolean shouldRunWithSingleProcess() {
        JSONObject configJSONObject = H5ConfigUtil.getConfigJSONObject(StringTable.get(44335));
        if (configJSONObject != null) {
            if (configJSONObject.getBooleanValue(StringTable.get(44336))) {
                return false;
            }

            JSONArray jsonArray = configJSONObject.getJSONArray(StringTable.get(44337));
            if (jsonArray != null && !jsonArray.isEmpty()) {
                Uri startupData = LoggerFactory.getProcessInfo().getStartupData();
                String message = StringTable.get(44338) + startupData;
                H5Log.d(StringTable.get(44339), message);
                if (startupData != null) {
                    String processName = startupData.getQueryParameter(StringTable.get(44340));
                    if (processName != null && jsonArray.contains(processName)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

}
