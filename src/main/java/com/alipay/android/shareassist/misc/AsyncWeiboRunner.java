package com.alipay.android.shareassist.misc;

import com.alipay.android.shareassist.api.WeiboApi;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(query.getBytes("UTF-8"));
            }
        }
        try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while (in != null && (n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            return bos.toString("UTF-8");
        }
    }
}
