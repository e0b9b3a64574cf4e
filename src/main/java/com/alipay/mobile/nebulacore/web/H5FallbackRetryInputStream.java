/*
 * Opens the input stream for an H5 resource and retries once against a fallback URL configured for
 * the app. The constructor first works out that fallback from the app's AppInfo, then opens the
 * primary URL through openStream, whose failure path reads the fallback field. openStream gets a
 * stream either from H5FallbackStreamProvider or from its own HttpURLConnection. It keeps the
 * connection and status code in fields inherited from H5InputStream and tells the listener whether
 * the open succeeded or failed.
 */
package com.alipay.mobile.nebulacore.web;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.monitor.traffic.AOPHelper;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.provider.H5FallbackStreamProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import app.scanner.StringTable;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@MpaasClassInfo(BundleName = "android-phone-wallet-nebula", ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-nebula")
public class H5FallbackRetryInputStream extends H5InputStream {
    public static final String TAG = null;
    /**
     * Fallback URL computed once in the constructor; null or empty means openStream does not
     * retry.
     */
    private String retryUrl;

    static {
        StringTable.initClass(H5FallbackRetryInputStream.class, 3578);
    }

    public H5FallbackRetryInputStream(String target, String appId, H5InputListener listener) {
        super(target, listener);
        // This has to run before openStream, because openStream's exception path reads retryUrl to
        // decide whether to retry.
        this.retryUrl = resolveRetryUrl(appId, target);
        this.realStream = openStream(this.url, true);
    }

    /**
     * 解析容灾url：取应用配置的容灾地址，拼接上原url的path
     */
    private static String resolveRetryUrl(String appId, String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(appId)) {
            return null;
        }
        H5AppProvider provider = (H5AppProvider) H5Utils.getProvider(H5AppProvider.class.getName());
        String retryUrl = null;
        if (provider != null) {
            AppInfo appInfo = provider.getAppInfo(appId);
            if (appInfo != null) {
                retryUrl = appInfo.downloadRetryUrl;
            }
        }
        String retryLog = StringTable.get(68172) + retryUrl + StringTable.get(68173) + appId;
        H5Log.d(StringTable.get(68174), retryLog);
        if (TextUtils.isEmpty(retryUrl)) {
            // retryUrl为空，不使用容灾
            return null;
        }
        // 容灾域名按数组格式解析，取第一个
        try {
            // The configured value is parsed as a JSON array and only element 0 is kept: two
            // entries give the first, and an empty array gives null. If parsing throws, the raw
            // string is kept and still goes through the checks below.
            JSONArray array = JSON.parseArray(retryUrl);
            if (array.size() > 0) {
                retryUrl = array.getString(0);
            } else {
                retryUrl = null;
            }
        } catch (Throwable e) {
            H5Log.d(StringTable.get(68174), StringTable.get(68175));
        }
        String parsedLog = StringTable.get(68172) + retryUrl;
        H5Log.d(StringTable.get(68174), parsedLog);
        if (TextUtils.isEmpty(retryUrl)) {
            // retryUrl为空，不使用容灾
            return null;
        }
        // The fallback must begin with a fixed prefix from the string table, or retry is disabled.
        if (!retryUrl.startsWith(StringTable.get(68176))) {
            return null;
        }
        // When the fallback ends with the suffix checked here, its last character is dropped
        // before the path is appended, so a 12-character base keeps its first 11 characters.
        boolean endWithRetry = retryUrl.endsWith(StringTable.get(68177));
        Uri uri = Uri.parse(url);
        if (uri == null || TextUtils.isEmpty(uri.getPath())) {
            // uri参数有误，或者uri路径有误
            return null;
        }
        String path = uri.getPath();
        // Only the path of the original URL is carried over: scheme and host come from the
        // fallback, and the original query and fragment are dropped.
        String resultRetry = (endWithRetry ? retryUrl.substring(0, retryUrl.length() - 1) : retryUrl) + path;
        H5Log.d(StringTable.get(68174), StringTable.get(68178) + resultRetry + StringTable.get(68173) + path);
        return resultRetry;
    }

    @Override
    protected final InputStream createRealStream() {
        // Returns null here; the constructor opens the stream itself by calling openStream.
        return null;
    }

    private InputStream openStream(String uri, boolean canRetry) {
        String logTag = StringTable.get(68164);
        InputStream realStream = null;
        try {
            H5FallbackStreamProvider provider = (H5FallbackStreamProvider) H5Utils.getProvider(H5FallbackStreamProvider.class.getName());
            // The provider is used only when the inherited useFallbackProvider flag is set and a
            // provider is registered; otherwise a direct HTTP connection is made.
            if (this.useFallbackProvider && provider != null) {
                H5Log.d(logTag, StringTable.get(68165));
                realStream = new BufferedInputStream(provider.getFallbackInputStream(uri));
            } else {
                H5Log.d(logTag, StringTable.get(68166));
                URL url = new URL(uri);
                this.connection = (HttpURLConnection) url.openConnection();
                // getResponseCode sends the request and blocks until the status line arrives; the
                // code goes into the inherited statusCode field.
                this.statusCode = this.connection.getResponseCode();
                H5Log.d(logTag, StringTable.get(68167) + this.statusCode);
                realStream = new BufferedInputStream(AOPHelper.getInputStream(this.connection));
            }
            // onInputOpen fires only after a stream is obtained, so when the primary fails and the
            // fallback succeeds, the listener sees one open and no exception.
            if (this.listener != null) {
                this.listener.onInputOpen(this);
            }
        } catch (Exception e) {
            String exceptionSuffix = StringTable.get(68168);
            H5Log.e(logTag, uri + exceptionSuffix, e);
            H5LogUtil.logNebulaTech(H5LogData.seedId(StringTable.get(68169)).param4().add(StringTable.get(68170) + uri + exceptionSuffix + e, null));
            // Recursing with canRetry false limits retries to one. If the fallback also throws,
            // that inner call takes the else branch, reports onInputException and returns null.
            if (canRetry && !TextUtils.isEmpty(retryUrl)) {
                // use downloadRetryUrl
                H5Log.d(logTag, StringTable.get(68171) + retryUrl);
                // The failed connection is released before the retry stores a new one in the same
                // field.
                if (this.connection != null) {
                    this.connection.disconnect();
                }
                realStream = openStream(retryUrl, false);
            } else {
                if (this.listener != null) {
                    this.listener.onInputException();
                }
            }
        }
        return realStream;
    }
}
