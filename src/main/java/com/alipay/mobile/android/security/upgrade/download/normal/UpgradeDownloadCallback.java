package com.alipay.mobile.android.security.upgrade.download.normal;

/** Progress of an upgrade package download; callers override what they need. */
public class UpgradeDownloadCallback {
    public void onPrepare(UpgradeDownloadRequest request) {
    }

    public void onProgress(UpgradeDownloadRequest request, int progress) {
    }

    public void onFinish(UpgradeDownloadRequest request, String savePath) {
    }

    public void onFailed(UpgradeDownloadRequest request, int error, String errorMessage) {
    }

    public void onCancel(UpgradeDownloadRequest request) {
    }

    public void onLoadNotificationConfig(UpgradeDownloadRequest request) {
    }
}
