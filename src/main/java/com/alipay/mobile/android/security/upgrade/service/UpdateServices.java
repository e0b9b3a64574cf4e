package com.alipay.mobile.android.security.upgrade.service;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadCallback;
import com.alipay.mobile.android.security.upgrade.info.UpdateInfo;
import com.alipay.mobile.android.security.upgrade.info.UpgradeSyncInfo;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

/** The upgrade service the framework registers (UpdateServicesImpl): download, dialogs, caches. */
public abstract class UpdateServices extends ExternalService {
    public abstract boolean isUpdating();

    public abstract void reInitUpdateDialog();

    public abstract void checkUpdate(String userId);

    public abstract void update(String downLoadUrl, String downLoadFileMD5, boolean forceExitApp, Bundle bundle);

    public abstract void update(String downLoadUrl, String downLoadFileMD5, boolean forceExitApp, Bundle bundle,
                                UpgradeDownloadCallback callback);

    public abstract void update(UpdateInfo info);

    public abstract void update(UpgradeSyncInfo info);

    public abstract void updateRpcRes(ClientUpgradeRes upgradeRes);

    public abstract void updateCacheJustForRetry(Object obj);

    public abstract void updateUpgradeInfoCacheForSilent(ClientUpgradeRes upgradeRes);

    public abstract void updateImmediately();

    public abstract void alert(Context context, Drawable icon, String title, String message, String confirm,
                               DialogInterface.OnClickListener listener, DialogInterface.OnKeyListener keyListener,
                               boolean isForce);

    public abstract void alert(Context context, Drawable icon, String title, String message, String confirm,
                               DialogInterface.OnClickListener listener, String cancel,
                               DialogInterface.OnClickListener cancelListener,
                               DialogInterface.OnKeyListener keyListener, boolean isForce);

    public abstract void alert(Context context, Drawable icon, String title, String message, String confirm,
                               DialogInterface.OnClickListener listener, String cancel,
                               DialogInterface.OnClickListener cancelListener,
                               DialogInterface.OnKeyListener keyListener, boolean isForce, Bundle bundle);
}
