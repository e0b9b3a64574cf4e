package com.alipay.android.shareassist.misc;

import com.alipay.android.shareassist.api.WeiboApi;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.MultipartBody;
import okio.BufferedSink;
import okio.Okio;

/** Runs a Weibo API request on its own thread and hands the body (or the failure) to the listener. */
public class AsyncWeiboRunner {
    public static void request(final String url, final WeiboParameters params, final String httpMethod,
                               final WeiboApi.RequestListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onComplete(openUrl(url, httpMethod, params));
                } catch (Exception e) {
                    listener.onException(e);
                }
            }
        }).start();
    }

    static String openUrl(String url, String method, WeiboParameters params) throws Exception {
        boolean get = "GET".equalsIgnoreCase(method);
        String query = params.encodeUrl();
        HttpURLConnection conn = (HttpURLConnection) new URL(get ? url + "?" + query : url).openConnection();
        conn.setRequestMethod(get ? "GET" : "POST");
        if (!get) {
            conn.setDoOutput(true);
            // A picture goes as multipart/form-data together with the fields; otherwise a plain form.
            MultipartBody multipart = params.getMediaData() == null ? null : params.encodeMultipart();
            conn.setRequestProperty("Content-Type", multipart == null ? "application/x-www-form-urlencoded" : multipart.contentType().toString());
            try (BufferedSink out = Okio.buffer(Okio.sink(conn.getOutputStream()))) {
                if (multipart == null) {
                    out.write(query.getBytes("UTF-8"));
                } else {
                    multipart.writeTo(out);
                }
            }
        }
        try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while (in != null && (n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            // An error status is a failure for the listener, with the body as its message.
            if (conn.getResponseCode() >= 400) {
                throw new WeiboException(bos.toString("UTF-8"), conn.getResponseCode());
            }
            return bos.toString("UTF-8");
        }
    }
}
