package com.mobile.mbank.common.api.utils;

import android.text.TextUtils;

import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.ShieldScanFileBean;
import com.mobile.mbank.common.api.model.ShieldScanFileBodyBean;
import com.mobile.mbank.common.api.net.OkhttpHelper;

import app.scanner.StringTable;

class ShieldScanFileTask implements Runnable {



    @Override
    public void run() {
        BaseResponseBean bean = fileBean;
        if (bean != null && bean.body != null && !TextUtils.isEmpty(((ShieldScanFileBodyBean) bean.body).filePath)) {
            String filePath = ((ShieldScanFileBodyBean) bean.body).filePath;
            String strLocalFileDir = StringTable.get(101121);
            if (filePath.startsWith(strLocalFileDir)) {
                filePath = filePath.replaceFirst(strLocalFileDir, StringTable.get(101122));
            }
            filePath = Utils.getMetaData(StringTable.get(101123)) + filePath;
            String lastPath = AppCache.getInstance().getStorageData(StringTable.get(101124));
            //最新的数据文件，可以直接调用,请求文件地址url上个路径一致并且文件存在
            boolean useLastStatus = !TextUtils.isEmpty(lastPath)
                    && lastPath.equals(filePath)
                    && outer.fileExists;
            if (useLastStatus) {
                outer.ready.OnShieldScanReady(outer.path);
            } else {
                //下载文件
                OkhttpHelper.getInstance().downloadFileWithSave(filePath, outer.path, new ShieldScanFileDownload(this, filePath));
            }

        } else {
            outer.ready.OnShieldScanReady(outer.fileExists ? outer.path : null);
        }
    }

    final ShieldScanFileCallback outer;
    final ShieldScanFileBean fileBean;

    ShieldScanFileTask( ShieldScanFileCallback callback, ShieldScanFileBean shieldScanFileBean) {
        outer = callback;
        fileBean = shieldScanFileBean;
    }
}
