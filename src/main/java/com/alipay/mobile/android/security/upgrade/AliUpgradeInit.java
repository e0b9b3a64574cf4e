/*
 * Static entry points for the upgrade module. One hands apk file housekeeping to the
 * UpdatePackageManager instance, one starts device sync, and one passes the app data provider to
 * UpgradeConfig; each logs a debug trace first. The sync path finds TaskScheduleService in the
 * launcher's micro-application context and submits a DeviceSyncMsgInit task to its URGENT
 * executor. registerUpgradeSync therefore returns without waiting for that task.
 */
package com.alipay.mobile.android.security.upgrade;

import com.alipay.mobile.android.security.upgrade.config.AppDataProvider;
import com.alipay.mobile.android.security.upgrade.config.UpgradeConfig;
import com.alipay.mobile.android.security.upgrade.service.UpdatePackageManager;
import com.alipay.mobile.android.security.upgrade.sync.DeviceSyncMsgInit;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import app.scanner.StringTable;

import java.util.concurrent.ExecutorService;

public class AliUpgradeInit {
    private static final String TAG = null;

    static {
        StringTable.load(AliUpgradeInit.class, 293);
    }

    /**
     * manage upgrade apk file
     */
    public static void manageUpgradePackage(){
        LoggerFactory.getTraceLogger().debug(StringTable.get(82660),StringTable.get(82661));
        UpdatePackageManager.getInstance().manageUpgradeApkFile();
    }

    /**
     * register update sync
     */
    private static void registerSync(){
        LoggerFactory.getTraceLogger().debug(StringTable.get(82662),StringTable.get(82663));
        // The service is looked up by its interface's class name and used without a null check, so
        // it must already be registered when registerUpgradeSync runs.
        TaskScheduleService service = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        ExecutorService executorService = service.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
        // execute hands the task to the executor's thread, so the sync setup runs apart from the
        // caller.
        executorService.execute(new DeviceSyncMsgInit());
    }

    /**
     * register sync msg init
     */
    public static void registerUpgradeSync(){
        LoggerFactory.getTraceLogger().debug(StringTable.get(82664),StringTable.get(82665));
        registerSync();
    }

    /**
     * to set AppDataProvider
     * @param appDataProvider
     */
    public static void setAppDataProvider(AppDataProvider appDataProvider){
        LoggerFactory.getTraceLogger().debug(StringTable.get(82666),StringTable.get(82667));
        UpgradeConfig.getInstance().setAppDataProvider(appDataProvider);
    }
}
