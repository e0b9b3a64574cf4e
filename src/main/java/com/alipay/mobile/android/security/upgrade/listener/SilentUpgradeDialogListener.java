/*
 * Handles the buttons of the silent-upgrade prompt for one upgrade response. The positive button
 * writes a monitor log and calls startInstall, and the negative one writes a log and calls later.
 * After either, and after any other button, the update service re-initialises the dialog. Both
 * paths cache the response's newest version for a week. startInstall then either re-downloads
 * through the update service or installs the already stored package, depending on the result
 * status.
 */
package com.alipay.mobile.android.security.upgrade.listener;

import android.content.DialogInterface;
import android.os.Bundle;

import com.alipay.mobile.android.security.upgrade.R;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeCpuSelectorHelper;
import com.alipay.mobile.android.security.upgrade.log.LoggerUtils;
import com.alipay.mobile.android.security.upgrade.service.UpdatePackageManager;
import com.alipay.mobile.android.security.upgrade.service.UpdateServices;
import com.alipay.mobile.android.security.upgrade.util.ResourcesUtil;
import com.alipay.mobile.android.security.upgrade.util.UpdateUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.DiskCacheService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import app.scanner.StringTable;

/**
 * @Description 静默升级对话框监听
 * 点"稍后更新"时记录版本号，缓存有效期为一周
 */
public class SilentUpgradeDialogListener implements DialogInterface.OnClickListener {

    @SuppressWarnings("unused")
    private UpdateServices updateServices;

    private static final String	TAG	= null;

    /**
     * Response the dialog was built for: resultStatus picks the path, upgradeVersion is logged and
     * passed on, and newestVersion is cached.
     */
    private ClientUpgradeRes updateRes;

    private DiskCacheService mDiskCacheService;

    static {
        StringTable.register(SilentUpgradeDialogListener.class, 813);
    }

    @SuppressWarnings("static-access")
    public SilentUpgradeDialogListener(ClientUpgradeRes updateRes,UpdateServices updateServices){
        this.updateRes = updateRes;
        this.updateServices = updateServices;
        // Resolved once from the launcher's micro-application context; later and startInstall both
        // write through it.
        mDiskCacheService = (DiskCacheService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(DiskCacheService.class.getName());
    }

    /**
     * 处理稍后更新
     */
    public void later() {
        // Only status 202 caches the version when postponing; other statuses go straight to the
        // notify. The lifetime 604800 is 7 × 24 × 3600, a week in seconds. A null newestVersion or
        // a cache error is caught and logged, so updateNotify still runs.
        if(updateRes.resultStatus == 202){
            try {
                mDiskCacheService.put(null, null, StringTable.get(73332),
                        updateRes.newestVersion.getBytes(), System.currentTimeMillis(), 604800L,
                        StringTable.get(73333));
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(StringTable.get(73334),
                        StringTable.get(73335),e);
            }
        }

        UpdateUtils.updateNotify();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String productId = StringTable.get(73336);
        String userCaseId = StringTable.get(73337);
        String userCaseLog = StringTable.get(73338);
        if (DialogInterface.BUTTON_POSITIVE == which) {
            LoggerFactory.getTraceLogger().debug(userCaseLog, StringTable.get(73339));
            String productVersion = updateRes.upgradeVersion;
            LoggerUtils.writeUpdateMonitorLog(userCaseId,
                    StringTable.get(73340), StringTable.get(73341),
                    productId, productVersion);
            startInstall();
        }else if(DialogInterface.BUTTON_NEGATIVE == which) {
            LoggerFactory.getTraceLogger().debug(userCaseLog, StringTable.get(73342));
            String productVersion = updateRes.upgradeVersion;
            LoggerUtils.writeUpdateMonitorLog(userCaseId,
                    StringTable.get(73343), StringTable.get(73344),
                    productId, productVersion);
            later();
        }
        // Runs for every button, including one that matches neither branch.
        updateServices.reInitUpdateDialog();
    }

    /**
     * 开始安装
     */
    public void startInstall(){
        // Unlike later, this put is not inside a try, so an exception here, such as from a null
        // newestVersion, leaves startInstall before any download or install starts.
        mDiskCacheService.put(null, null, StringTable.get(73345),
                updateRes.newestVersion.getBytes(), System.currentTimeMillis(), 604800L,
                StringTable.get(73346));
        Bundle bundle = new Bundle();
        String version = updateRes.upgradeVersion;
        // The bundle carries only the upgrade version into the update call.
        bundle.putString(StringTable.get(73347), version);
        // 203、206：显示进度框并重新下载，其他状态直接安装已下载的包
        int resultStatus = updateRes.resultStatus;
        if (resultStatus == 203 || resultStatus == 206) {
            MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            String message = ResourcesUtil.getString(R.string.about_update_force_process).toString();
            microApplicationContext.showProgressDialog(message);
            // The URL and MD5 are chosen from the response by the CPU selector helper. The flag
            // true is passed only for these two statuses.
            updateServices.update(UpgradeCpuSelectorHelper.getDownloadURL(updateRes),UpgradeCpuSelectorHelper.getFullMd5(updateRes), true, bundle);
        } else {
            UpdateUtils.installApk(UpdatePackageManager.getInstance().getUpgradeApkFilePath(updateRes.upgradeVersion));
        }
    }
}
