/*
 * Abstract service contract for external upgrade downloads: start one with a request and a
 * callback, ask whether a given string identifies a running download, and cancel one.
 */
package com.alipay.mobile.android.security.upgrade.download.normal;

import com.alipay.mobile.framework.service.ext.ExternalService;

import app.scanner.StringTable;

public abstract class UpgradeExternalDownloadManager extends ExternalService {
    public static final String AUTO_DELETED_PREFIX = null;

    static {
        StringTable.init(UpgradeExternalDownloadManager.class, 3434);
    }

    public abstract void addDownload(UpgradeDownloadRequest upgradeDownloadRequest, UpgradeDownloadCallback upgradeDownloadCallback);

    public abstract boolean isDownloading(String str);

    public abstract void cancel(String str);
}
