/*
 * Decides, once per app id, whether to intercept a tiny app's request actions whose URL starts
 * with a configured prefix. isForceUSeSSL applies cheap guards, then consults a per-app cache
 * filled by checkForceUseSSL. checkForceUseSSL runs three checks in order: a blacklist config, a
 * numeric app id threshold, and a flag in the app package. shouldInterceptForSSLAction uses that
 * answer and then inspects the event's action and URL.
 */
package com.alipay.mobile.nebulaappproxy.utils.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappproxy.utils.pkg.TinyAppPkgUtils;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.util.TinyAppParamUtils;

import app.scanner.StringTable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Decides whether a tiny app has to use SSL for its requests.
 */
@MpaasClassInfo(BundleName = "android-phone-wallet-nebulaappproxy", ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-nebulaappproxy")
public class TinyAppNetSecurityUtils {
    private final static String TAG = null;

    static {
        StringTable.init(TinyAppNetSecurityUtils.class, 4088);
    }

    /** Caches the check result per app id. **/
    private static final Map<String, Boolean> forceSSLRequestMap = new ConcurrentHashMap<>();

    /**
     * 开关检测逻辑：
     *
     * 1.appId 命中黑名单配置，不强制使用ssl
     * 2.appId 大于阈值配置，强制使用ssl
     * 3.包内配置命中，强制使用ssl
     */
    private static boolean checkForceUseSSL(H5Page h5Page, String appId) {
        // 1.如果appId 命中黑名单，无论任何条件，都不强制使用ssl
        String blackConfig = H5Environment.getConfigWithProcessCache(StringTable.get(99121));
        // Shared log tag for the three parse steps below.
        String tag = StringTable.get(99122);
        if (!TextUtils.isEmpty(blackConfig)) {
            try {
                JSONArray blackAppIds = JSON.parseArray(blackConfig);
                // Either the fixed table entry or the app id itself appearing in the list disables
                // forcing.
                if (blackAppIds.contains(StringTable.get(99123)) || blackAppIds.contains(appId)) {
                    return false;
                }
            } catch (Exception e) {
                // A malformed blacklist is only logged, so evaluation moves on to the threshold
                // step.
                H5Log.e(tag, e);
            }
        }

        String appIdThreshold = H5Environment.getConfigWithProcessCache(StringTable.get(99124));
        // 2.如果appId 大于 阈值，强制使用ssl
        if (!TextUtils.isEmpty(appIdThreshold)) {
            try {
                // A non-numeric app id or threshold throws here; the error is logged and step 3
                // decides.
                long realAppId = Long.parseLong(appId);
                long appIdThresholdLong = Long.parseLong(appIdThreshold);
                // For example, app id 2021000123456789 against threshold 2021000000000000 forces
                // SSL, while an id equal to the threshold does not.
                if (realAppId > appIdThresholdLong) {
                    return true;
                }
            } catch (Exception e) {
                H5Log.e(tag, e);
            }
        }


        // 3.包内配置命中，强制使用ssl
        byte[] config = TinyAppPkgUtils.getData(h5Page, StringTable.get(99125));
        if (config != null) {
            try {
                JSONObject object = JSON.parseObject(new String(config));
                String httpSecurity =H5Utils.getString(object,StringTable.get(99126));
                if (TextUtils.equals(httpSecurity,StringTable.get(99127))) {
                    return true;
                }
            } catch (Exception e) {
                H5Log.e(tag, e);
            }
        }
        // Reached when no check matched or every step failed, so a parse error never forces SSL.
        return false;
    }

    public static boolean isForceUSeSSL(H5Page h5Page, String appId) {
        // Ids of eight characters or fewer never force SSL; for example, "12345678" returns false
        // here and is never cached.
        if (h5Page == null || TextUtils.isEmpty(appId) || appId.length() <= 8){
            return false;
        }
        // The page must opt in through its params; a missing value counts as false.
        boolean t0Need = H5Utils.getBoolean(h5Page.getParams(),StringTable.get(99128),false);
        if(!t0Need){
            return false;
        }

        // Both true and false results are cached in a static map keyed only by app id, so later
        // config changes do not affect an app already checked.
        if (forceSSLRequestMap.containsKey(appId)) {
            return Boolean.TRUE.equals(forceSSLRequestMap.get(appId));
        }

        boolean forceSSL = checkForceUseSSL(h5Page, appId);
        forceSSLRequestMap.put(appId, forceSSL);
        return forceSSL;
    }

    /**
     * 是否应该拦截网络请求
     */
    public static boolean shouldInterceptForSSLAction(H5Event event) {
        String tag = StringTable.get(99129);
        // The event is dereferenced without a null check, so callers must pass a non-null event.
        H5Page page = event.getH5page();
        if (page == null){
            return false;
        }

        boolean t0Need = H5Utils.getBoolean(page.getParams(),StringTable.get(99130),false);
        if(!t0Need){
            return false;
        }

        // The app id is read from the event rather than the page; isForceUSeSSL rejects a null,
        // empty or short id.
        String appId = TinyAppParamUtils.getAppId(event);
        try {
            if (!isForceUSeSSL(page, appId)){
                return false;
            }
            String action = event.getAction();
            // Two request-like actions share one URL prefix test, while a third action is checked
            // against a different prefix under the same parameter key.
            boolean isRequest = TextUtils.equals(action, StringTable.get(99131))
                    || TextUtils.equals(action, StringTable.get(99134));
            String tips = StringTable.get(99132),
                    key = StringTable.get(99133);
            if (isRequest) {
                String url = H5Utils.getString(event.getParam(), key);
                if (!TextUtils.isEmpty(url) && url.startsWith(StringTable.get(99137))) {
                    H5Log.d(tag, tips);
                    return true;
                }
            } else if (TextUtils.equals(action, StringTable.get(99135))) {
                String url = H5Utils.getString(event.getParam(), key);
                if (!TextUtils.isEmpty(url) && url.startsWith(StringTable.get(99136))) {
                    H5Log.d(tag, tips);
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception while reading the event is logged and treated as not intercepting.
            H5Log.e(tag, e);
        }
        return false;
    }
}
