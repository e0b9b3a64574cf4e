/*
 * Stand-in for the transport layer's download manager: fetches a request's URL over HTTP into its
 * file on a background thread, telling the request's callback of start, progress, end, failure or
 * cancellation. A Wi-Fi-only request fails off Wi-Fi. The future fails when the download does.
 */
package com.alipay.mobile.common.transport.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DownloadManager {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "DownloadManager");
        t.setDaemon(true);
        return t;
    });
    private final Context mContext;

    public DownloadManager(Context context) {
        mContext = context;
    }

    public Future<?> addDownload(final DownloadRequest request) {
        return POOL.submit(() -> {
            download(request);
            return null;
        });
    }

    private void download(DownloadRequest request) throws IOException {
        TransportCallback callback = request.getTransportCallback();
        if (callback != null) callback.onPreExecute(request);
        try {
            if (request.isOnlyWifiRequest() && !onWifi()) {
                throw new IOException("not on Wi-Fi");
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            try {
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + code);
                }
                long total = connection.getContentLengthLong();
                File file = new File(request.getPath());
                File parent = file.getParentFile();
                if (parent != null) parent.mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(buf)) != -1; ) {
                        if (request.isCanceled()) {
                            if (callback != null) callback.onCancelled(request);
                            throw new CancellationException(request.getUrl());
                        }
                        out.write(buf, 0, n);
                        done += n;
                        if (callback != null && total > 0) callback.onProgressUpdate(request, (double) done / total);
                    }
                }
                if (callback != null) callback.onPostExecute(request, new Response(code, null));
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            if (callback != null) callback.onFailed(request, -1, e.getMessage());
            throw e;
        }
    }

    private boolean onWifi() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
