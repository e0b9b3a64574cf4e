/* Stand-in for the transport layer's download request: a URL, the file to write, a Wi-Fi-only flag and a progress callback. */
package com.alipay.mobile.common.transport.download;

import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.TransportCallback;

public class DownloadRequest extends Request {
    private String path;
    private boolean onlyWifi;
    private TransportCallback callback;
    private volatile boolean canceled;

    public DownloadRequest(String url) {
        super(url);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setOnlyWifiRequest(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
    }

    public boolean isOnlyWifiRequest() {
        return onlyWifi;
    }

    public void setTransportCallback(TransportCallback callback) {
        this.callback = callback;
    }

    public TransportCallback getTransportCallback() {
        return callback;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
