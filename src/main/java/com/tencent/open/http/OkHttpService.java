/*
 * Implements HttpClient on OkHttp, and refuses at construction any OkHttp build whose version
 * string lacks an expected prefix. One OkHttpClient is built with modern and compatible TLS specs,
 * no cache, 15 s connect and 30 s read and write timeouts, and an interceptor that stamps a fixed
 * header on every request. Requests run synchronously on the calling thread, and each response is
 * wrapped in OkHttpResponse together with a size figure taken from the query or the body.
 * setTimeouts swaps in a rebuilt client instead of changing the current one.
 */
package com.tencent.open.http;

import android.text.TextUtils;

import com.tencent.open.log.SLog;

import app.scanner.StringTable;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Version;

class OkHttpService implements HttpClient {

    /**
     * Replaced by setTimeouts with a rebuilt client; calls already created keep the instance they
     * started on.
     */
    private OkHttpClient client;

    public OkHttpService(String userAgent) {
        init(userAgent);
    }

    private void init(String userAgent) {
        final String vString = Version.userAgent();
        // Throws the same error that HttpManager2 catches for missing classes, so a build without
        // the expected prefix is handled like an absent library and the URL-connection client is
        // used.
        if(vString==null || !(vString.startsWith(StringTable.get(69959)))) {
            throw new NoClassDefFoundError();
        }
        final int connectTimeout = 15*1000;
        final int readTimeout = 30*1000;
        final UserAgentInterceptor userAgentInterceptor = new UserAgentInterceptor(userAgent);
        // The write timeout reuses the read value, a null cache turns response caching off, and
        // only the two listed TLS connection specs are offered.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS))
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .cache(null)
                .addInterceptor(userAgentInterceptor);
        configure(builder);
        client = builder.build();
    }

    // 无额外的客户端配置
    private void configure(OkHttpClient.Builder builder) {
    }

    @Override
    public void setTimeouts(long connectTimeout, long readTimeout) {
        // Non-positive values are ignored, and the client is rebuilt only when either value
        // differs. newBuilder keeps the existing connection pool and dispatcher, and
        // HttpManager2's repeated 15000/30000 defaults cause no rebuild at all.
        if (connectTimeout > 0 && readTimeout > 0) {
            if (client.connectTimeoutMillis() != connectTimeout || client.readTimeoutMillis() != readTimeout) {
                SLog.i(StringTable.get(69970), StringTable.get(69971));
                OkHttpClient.Builder builder = client.newBuilder().connectTimeout(connectTimeout, TimeUnit.MILLISECONDS).readTimeout(readTimeout, TimeUnit.MILLISECONDS).writeTimeout(readTimeout, TimeUnit.MILLISECONDS);
                client = builder.build();
            }
        }
    }

    @Override
    public HttpResponse2 get(String url, String params) throws IOException {
        SLog.i(StringTable.get(69960), StringTable.get(69961));
        // Params are joined to url at the first marker found. With no marker, the marker and then
        // params are appended; with the marker as the last character, params are appended
        // directly; with a marker elsewhere, the second separator goes first. For example, a url
        // with no marker plus a=1 becomes url, marker, a=1. Null or empty params leave url
        // unchanged.
        if (!TextUtils.isEmpty(params)) {
            final String qm = StringTable.get(69962);
            int idx = url.indexOf(qm);
            if (idx == -1) {
                url += qm;
            } else if (idx != url.length() - 1) {
                url += StringTable.get(69963);
            }
            url += params;
        }
        Request request = new Request.Builder().url(url).get().build();
        Response response = client.newCall(request).execute();
        // The size figure is the query's character count, or 0 when params is null.
        return new OkHttpResponse(response, params == null ? 0 : params.length());
    }

    @Override
    public HttpResponse2 post(String url, Map<String, String> params) throws IOException {
        SLog.i(StringTable.get(69964), StringTable.get(69965));
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                String value = params.get(key);
                // Null values are dropped; a null or empty map gives an empty form body.
                if (value != null) {
                    builder.add(key, value);
                }
            }
        }
        RequestBody requestBody = builder.build();
        Request request = new Request.Builder().url(url).post(requestBody).build();
        Response response = client.newCall(request).execute();
        // The encoded form body's byte length is passed on as the size figure.
        return new OkHttpResponse(response, (int) requestBody.contentLength());
    }

    @Override
    public HttpResponse2 postMultipart(String url, Map<String, String> params,
                                       Map<String, byte[]> uploads) throws IOException {
        if (uploads == null || uploads.size() == 0) {
            return post(url, params);
        }

        final String tag = StringTable.get(69966);
        SLog.i(tag, StringTable.get(69967));

        MultipartBody.Builder builder = new MultipartBody.Builder();
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (value != null) {
                    builder.addFormDataPart(key, value);
                }
            }
        }

        for (String key : uploads.keySet()) {
            byte[] value = uploads.get(key);
            // Each non-empty array becomes a file part whose field name and file name are both the
            // key, with one media type for all. Null or empty arrays are skipped, so the body may
            // carry only the text params.
            if (value != null && value.length > 0) {
                builder.addFormDataPart(key, key, RequestBody.create(MediaType.get(StringTable.get(69968)), value));
                SLog.w(tag, StringTable.get(69969));
            }
        }

        RequestBody requestBody = builder.build();
        Request request = new Request.Builder().url(url).post(requestBody).build();
        Response response = client.newCall(request).execute();
        return new OkHttpResponse(response, (int) requestBody.contentLength());
    }

    private static class UserAgentInterceptor implements Interceptor {

        private final String userAgent;

        public UserAgentInterceptor(String userAgent) {
            this.userAgent = userAgent;
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request originalRequest = chain.request();
            // header() replaces any value already set under that name, and as an application
            // interceptor this runs once per call.
            Request requestWithUserAgent = originalRequest.newBuilder()
                    .header(StringTable.get(89117), userAgent)
                    .build();
            return chain.proceed(requestWithUserAgent);
        }
    }
}
