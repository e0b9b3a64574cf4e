/* Stand-in for the app framework's download service: fetches a URL into a file on its own thread and
 * reports through the callback. Used only by the upgrade download. */
package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.framework.service.CommonService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DownloadService extends CommonService {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public Future<?> addDownload(final String url, final String path, Map<String, String> headers,
                                 final TransportCallback callback) {
        return executor.submit(new Runnable() {
            @Override
            public void run() {
                Request request = new Request(url);
                callback.onPreExecute(request);
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    int code = conn.getResponseCode();
                    if (code / 100 != 2) {
                        callback.onFailed(request, code, "HTTP " + code);
                        return;
                    }
                    long total = conn.getContentLengthLong();
                    long done = 0;
                    File file = new File(path);
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            done += n;
                            if (total > 0) {
                                callback.onProgressUpdate(request, (double) done / total);
                            }
                        }
                    }
                    callback.onPostExecute(request, new Response(code, null));
                } catch (Exception e) {
                    callback.onFailed(request, -1, String.valueOf(e.getMessage()));
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
