/*
 * Gives the program one shared HTTP entry point over a backend chosen when the instance is built:
 * OkHttpService is tried first, and UrlHttpClient is used whenever that construction throws. get
 * turns a parameter map into an encoded query string and hands it to getRaw. post sends a form,
 * and postMultipart adds byte-array uploads or falls back to post when there are none. Connect and
 * read timeouts come from an optional ConfigStore and are pushed to the backend on every
 * getInstance call.
 */
package com.tencent.open.http;

import android.os.Build;

import com.tencent.open.log.SLog;
import com.tencent.open.utils.AppInfo2;
import com.tencent.open.utils.ConfigStore;
import com.tencent.open.utils.PhoneInfo;

import app.scanner.StringTable;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Http请求封装类，支持以Post/Get/文件上传3种方式请求
 */
public class HttpManager2 {

    /**
     * Volatile so that the double-checked locking in getInstance never publishes a partly built
     * manager to another thread.
     */
    private static volatile HttpManager2 instance;
    private HttpClient client;
    private ConfigStore configProvider;

    protected HttpManager2() {
        initClient();
    }

    public static HttpManager2 getInstance() {
        if (instance == null) {
            synchronized (HttpManager2.class) {
                if (instance == null) {
                    instance = new HttpManager2();
                }
            }
        }
        // This runs on every call, not only at creation, so timeout values changed in the provider
        // reach the client on the next lookup; without a provider it does nothing.
        instance.applyConfig();
        return instance;
    }

    private void initClient() {
        final String tag = StringTable.get(69630);
        final String userAgent = new StringBuilder(StringTable.get(69631))
                .append(Build.VERSION.SDK)
                .append(StringTable.get(69632))
                .append(PhoneInfo.getInstance().getDeviceModel(AppInfo2.getContext()))
                .append(StringTable.get(69632))
                .append(Build.VERSION.RELEASE)
                .toString();
        // OkHttpService throws NoClassDefFoundError both when OkHttp classes are absent and when
        // its version check fails; in either case, as with any other Throwable, the failure is
        // only logged and client stays null.
        try {
            client = new OkHttpService(userAgent);
        } catch (NoClassDefFoundError e) {
            SLog.e(tag, StringTable.get(69634), e);
        } catch (Throwable e) {
            SLog.e(tag, StringTable.get(69633), e);
        }
        // Guarantees a backend once the constructor finishes, unless UrlHttpClient itself throws.
        if (client == null) {
            client = new UrlHttpClient(userAgent);
        }
    }

    private void applyConfig() {
        if (configProvider == null) {
            return;
        }
        int connectTimeout = configProvider.getInt(StringTable.get(69635));
        // A zero from getInt counts as unset and gives 15000 ms connect and 30000 ms read; these
        // equal OkHttpService's initial values, so a provider without the keys causes no client
        // rebuild there.
        if (connectTimeout == 0) {
            connectTimeout = 15000;
        }
        int readTimeout = configProvider.getInt(StringTable.get(69636));
        if (readTimeout == 0) {
            readTimeout = 30000;
        }
        setTimeouts(connectTimeout, readTimeout);
    }

    public void setConfigProvider(ConfigStore configProvider) {
        // A null provider leaves the last applied timeouts in place, because applyConfig then
        // returns early.
        this.configProvider = configProvider;
        applyConfig();
    }

    /**
     * GET 请求
     * @param url   Base URL
     * @param params 请求参数
     */
    public HttpResponse2 get(String url, Map<String, String> params) throws IOException {
        String getUrl = StringTable.get(69639);
        if (params != null && !params.isEmpty()) {
            // The query starts from the table prefix. Each pair with a non-null value is appended
            // in the map's iteration order as encoded key, separator, encoded value and delimiter,
            // and the trim below drops the final character, which after at least one pair is that
            // trailing delimiter.
            StringBuilder query = new StringBuilder(getUrl);
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (value != null) {
                    query.append(URLEncoder.encode(key, StringTable.get(69640)));
                    query.append(StringTable.get(69641));
                    query.append(URLEncoder.encode(value, StringTable.get(69640)));
                    query.append(StringTable.get(69642));
                }
            }
            if (query.length() > 0) {
                query.deleteCharAt(query.length() - 1);
            }
            getUrl = query.toString();
        }
        // With a null or empty map, the bare prefix string is passed on as the query.
        return getRaw(url, getUrl);
    }

    public HttpResponse2 getRaw(String url, String query) throws IOException {
        SLog.i(StringTable.get(69637), StringTable.get(69638));
        return client.get(url, query);
    }

    /**
     * 以POST请求方式上传(表单格式）
     * @param url      Base URL
     * @param params    请求参数
     */
    public HttpResponse2 post(String url, Map<String, String> params) throws IOException {
        SLog.i(StringTable.get(69643), StringTable.get(69644));
        return client.post(url, params);
    }

    /**
     * 以POST请求方式上传(支持附存的形式,主要用于上传图片)
     * @param url      Base URL
     * @param params    请求参数
     */
    public HttpResponse2 postMultipart(String url, Map<String, String> params,
                                       Map<String, byte[]> uploads) throws IOException {
        // Without uploads the request becomes a plain form post, so params are still sent.
        if (uploads == null || uploads.size() == 0) {
            return post(url, params);
        }

        return client.postMultipart(url, params, uploads);
    }

    public void setTimeouts(long connectTimeout, long readTimeout) {
        if (client != null) {
            client.setTimeouts(connectTimeout, readTimeout);
        }
    }
}
