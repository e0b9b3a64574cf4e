package com.alipay.mobile.upgrade.service.mpaas;

import android.app.Activity;

import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadCallback;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

/** The version-check service the app finds by interface (MPaaSCheckVersionServiceImpl). */
public abstract class MPaaSCheckVersionService extends ExternalService {
    public abstract void setMPaaSCheckCallBack(MPaaSCheckCallBack callBack);

    public abstract void checkNewVersion(Activity activity);

    public abstract void installApk(String apkFilePath);

    public abstract void installApk(ClientUpgradeRes upgradeRes);

    public abstract String apkFilePath(ClientUpgradeRes upgradeRes);

    public abstract void update(ClientUpgradeRes upgradeRes);

    public abstract void update(ClientUpgradeRes upgradeRes, UpgradeDownloadCallback callback);

    public abstract void setIntervalTime(long interval);

    /** Results of checkNewVersion; the app overrides what it shows. */
    public static class MPaaSCheckCallBack {
        public void startCheck() {
        }

        public void isUpdating() {
        }

        public void dealHasNoNewVersion(Activity activity, ClientUpgradeRes res) {
        }

        public void dealDataInValid(Activity activity, ClientUpgradeRes res) {
        }

        public void showUpgradeDialog(Activity activity, ClientUpgradeRes res, boolean isForce) {
        }

        public void alreadyDownloaded(Activity activity, ClientUpgradeRes res, boolean isForce) {
        }

        public void onLimit(Activity activity, ClientUpgradeRes res, String msg) {
        }

        public void onException(Throwable e) {
        }
    }
}
