/*
 * Runnable that first registers the push-driven upgrade listener and then, when saved preferences
 * say the last upgrade succeeded, writes one monitor log with the install type label and the
 * version saved when the user clicked install. After logging, the click-time values are removed
 * from preferences.
 */
package com.alipay.mobile.android.security.upgrade.sync;

import com.alipay.mobile.android.security.upgrade.log.LoggerUtils;
import com.alipay.mobile.android.security.upgrade.util.SharePreferenceUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import app.scanner.M;

/**
 * 该类主要负责设备级别的推送消息初始化推送接口注册等
 */
public class DeviceSyncMsgInit implements Runnable {

    private static final String TAG = null;

    static {
        M.a(DeviceSyncMsgInit.class, 1824);
    }

    @Override
    public void run() {
        // 注册唤醒回调
        registerUpgradeSync();
        // The two steps are independent: reporting reads only preferences, so it does not wait on
        // the sync registration outcome.
        reportInstallSuccess();
    }

    private void registerUpgradeSync() {
        new UpgradeSyncManager().registUpgradeSync();
    }

    /**
     * 升级成功后上报安装结果
     */
    private void reportInstallSuccess() {
        if (SharePreferenceUtil.checkIsUpgradeSuccess()) {
        	LoggerFactory.getTraceLogger().info(
                    M.b(44811),
                    M.b(44812));
            // Stored type codes map to a label: 11 and 33 each replace the default label set just
            // above, while 22 and any other value keep that default.
            int installType = SharePreferenceUtil.getUpgradeInstallType();
            String installTypeStr = M.b(44813);
            switch (installType) {
            case 11:
                installTypeStr = M.b(44815);
                break;
            case 22:
                break;
            case 33:
                installTypeStr = M.b(
                        44814);
                break;
            default:
                break;
            }

            // This is the version saved at the moment install was clicked; it and the target
            // version are removed once the log is written.
            String clickVersionStr = SharePreferenceUtil
                    .getClickInstallLastVersion();
            // 此方法来记录本次升级成功 当前版本号与点击收升级时候的版本号
            LoggerUtils.writeUpdateMonitorLog(M.b(44816),
                    installTypeStr, // 点击升级时类型
                    M.b(44817),
                    M.b(44818),
                    clickVersionStr);

            // 上报完毕后，清空这个日志
            SharePreferenceUtil.removeClickUpgradeTargetVersion();
            SharePreferenceUtil.removeClickInstallLastVersion();
        }
    }

}
