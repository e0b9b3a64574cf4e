// Stands in for Tencent's AI common HTTP client: sends the request with HttpURLConnection on a
// background thread, retrying as asked, and hands the body or the error to the listener.
package com.tencent.could.component.common.ai.net;

import com.tencent.could.component.common.ai.eventreport.entry.NetWorkParam;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class TXCHttp {
    private TXCHttp() {
    }

    public static void sendRequest(final NetWorkParam param, final IJsonDataListener listener) {
        new Thread(() -> {
            String error = null;
            for (int attempt = 0; attempt <= Math.max(0, param.retryTimes); attempt++) {
                try {
                    String body = send(param);
                    if (listener != null) {
                        listener.onSuccess(body);
                    }
                    return;
                } catch (Exception e) {
                    error = String.valueOf(e.getMessage());
                }
            }
            if (listener != null) {
                listener.onFailed(error);
            }
        }, "TXCHttp").start();
    }

    private static String send(NetWorkParam param) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(param.url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod(param.httpMethod.name());
        for (Map.Entry<String, String> h : param.requestHeaders.entrySet()) {
            conn.setRequestProperty(h.getKey(), h.getValue());
        }
        if (param.httpMethod == HttpMethod.POST && param.requestData != null) {
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(param.requestData.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = conn.getResponseCode();
        InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        if (in != null) {
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
        }
        if (code >= 400) {
            throw new Exception("HTTP " + code);
        }
        return buf.toString("UTF-8");
    }
}
