package com.mobile.mbank.common.api.utils;

import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.net.OkhttpHelper;

import app.scanner.StringTable;

import java.io.InputStream;

class ShieldScanFileDownload implements OkhttpHelper.DownloadCallBack {
    final ShieldScanFileTask parent;
    final String filePath;

    @Override
    public void downloadSuccess(InputStream inputStream, String filename) {
        AppCache.getInstance().putStorageData(StringTable.get(95452), filePath);
        parent.outer.ready.OnShieldScanReady(parent.outer.path);
    }

    @Override
    public void downloadFailed() {
        parent.outer.ready.OnShieldScanReady(parent.outer.fileExists ? parent.outer.path : null);
    }

    ShieldScanFileDownload(ShieldScanFileTask runnable, String filePath) {
        parent = runnable;
        this.filePath = filePath;
    }
}
