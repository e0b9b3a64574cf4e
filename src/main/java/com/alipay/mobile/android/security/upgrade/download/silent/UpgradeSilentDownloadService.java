package com.alipay.mobile.android.security.upgrade.download.silent;

import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.framework.service.ext.ExternalService;

/** Silent (Wi-Fi) package download; found through findServiceByInterface, none registered here. */
public abstract class UpgradeSilentDownloadService extends ExternalService {
    public abstract boolean isDownloading(String url, String path);

    public abstract void startSilentDownload(String url, String path, UpgradeSilentDownloadCallback callback);

    public abstract void stopSilentDownload(String url, String path);

    public interface UpgradeSilentDownloadCallback {
        void onStart(Request request, String path);

        void onProgress(Request request, double percent);

        void onComplete(Request request, Response response, String path);

        void onFailed(Request request, int code, String msg, String path);

        void onCancel(Request request, String path);
    }
}
