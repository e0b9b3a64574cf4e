/*
 * Runs the client upgrade check off the main thread and hands the outcome to an optional
 * caller-supplied callback that decides what to show. checkNewVersion schedules work on a normal
 * executor. That work stops early if the update service is absent or already updating. Otherwise
 * it fetches a response through CheckNewVersionBiz, caches it in mClientUpgradeRes, and for
 * statuses 202, 203, 204 or 206 with an acceptable network and valid data it stores silent-upgrade
 * info and moves to the main thread in dealHasNewVersion. There the package state chooses between
 * logging only, an already-downloaded notice and a dialog; dialogs for status 202 are throttled by
 * a last-shown timestamp in shared preferences. update and installApk pass a chosen response on to
 * the update service to download and install the package.
 */
package com.alipay.mobile.upgrade.service.mpaas.impl;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeCpuSelectorHelper;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadCallback;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeForceExitCallback;
import com.alipay.mobile.android.security.upgrade.service.UpdatePackageManager;
import com.alipay.mobile.android.security.upgrade.service.UpdateServices;
import com.alipay.mobile.android.security.upgrade.service.impl.UpdateServicesImpl;
import com.alipay.mobile.android.security.upgrade.util.SharePreferenceUtil;
import com.alipay.mobile.android.security.upgrade.util.UpdateUtils;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.BizType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.utils.SdkVersionUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.upgrade.service.CheckNewVersionBiz;
import com.alipay.mobile.upgrade.service.mpaas.MPaaSCheckVersionService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import app.scanner.StringTable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * MPaaS的检查升级服务的实现类
 *
 */
public class MPaaSCheckVersionServiceImpl extends MPaaSCheckVersionService {
    private static final String TAG = null;
    private final String SPNAME_MPAAS_UPGRADE = StringTable.get(46724);
    private final String KEY_MPAAS_UPGRADE = StringTable.get(46725);
    private final String KEY_CONFIG_INTERVAL_202 = StringTable.get(46726);
    /**
     * 默认间隔为：3*ONE_DAY_TIME
     */
    private long ONE_DAY_TIME = 24 * 60 * 60 * 1000L;
    /**
     * Written only while it is null, so once a non-null response is stored, later checks reuse it
     * and make no new RPC; a null result leaves it null, so the next check queries again. It is
     * read both by the background task and by the task posted to the main thread.
     */
    private ClientUpgradeRes mClientUpgradeRes;
    /**
     * Every use is null-checked, so without a callback the checks still run but nobody is
     * notified.
     */
    private MPaaSCheckCallBack mPaaSCheckCallBack;
    /**
     * -1 means no interval has been set, so getIntervalTime falls back to remote config and then
     * to three days.
     */
    private long mInterval202 = -1L;

    static {
        // Runs at class initialization, before any instance field initializer above calls
        // StringTable.get.
        StringTable.register(MPaaSCheckVersionServiceImpl.class, 3844);
    }

    @Override
    public void setMPaaSCheckCallBack(MPaaSCheckCallBack callBack) {
        this.mPaaSCheckCallBack = callBack;
    }

    /**
     * 检查新版本
     */
    @Override
    public void checkNewVersion(final Activity activity) {
        ((TaskScheduleService) LauncherApplicationAgent.getInstance().
                getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName())).acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(
                new Runnable() {
                    @Override
                    public void run() {
                        String TAG2 = StringTable.get(9080);
                        try {
                            final UpdateServices mUpdateServices = (UpdateServices) LauncherApplicationAgent.getInstance()
                                    .getMicroApplicationContext().getExtServiceByInterface(UpdateServices.class.getName());
                            // If the update service is missing, the task returns without calling
                            // any callback, so the caller gets no signal at all.
                            if (mUpdateServices == null) {
                                LoggerFactory.getTraceLogger().debug(TAG2, StringTable.get(9081));
                                return;
                            }

                            // An upgrade already in progress skips the RPC entirely and only
                            // reports isUpdating.
                            if (mUpdateServices.isUpdating()) {
                                if (mPaaSCheckCallBack != null) {
                                    mPaaSCheckCallBack.isUpdating();
                                }
                                return;
                            }
                            if (mPaaSCheckCallBack != null) {
                                mPaaSCheckCallBack.startCheck();
                            }
                            LoggerFactory.getTraceLogger().debug(TAG2, StringTable.get(9082));
                            
                            if (mClientUpgradeRes == null)
                            {
                            	CheckNewVersionBiz biz = new CheckNewVersionBiz();
                            	mClientUpgradeRes = biz.checkNewVersion();
                            }
                            
                            // 有新版本
                            if (hasNewVersion(mClientUpgradeRes)) {
                                if (UpdateUtils.checkNetWorkCondition(mClientUpgradeRes.netType)) {
                                    // RPC数据是否合法
                                    if (UpdateUtils.checkRPCDataIsValid(mClientUpgradeRes)) {
                                        updateSilentUpgradeInfo();
                                        dealHasNewVersion(activity);
                                    } else {
                                        if(mPaaSCheckCallBack != null){
                                            mPaaSCheckCallBack.dealDataInValid(activity, mClientUpgradeRes);
                                        }
                                    }
                                    // This return keeps the valid and invalid data paths from also
                                    // firing dealHasNoNewVersion.
                                    return;
                                }
                            }
                            if (mPaaSCheckCallBack != null) {
                                mPaaSCheckCallBack.dealHasNoNewVersion(activity, mClientUpgradeRes);
                            }
                        }catch(Throwable e){
                            if(mPaaSCheckCallBack!=null){
                                mPaaSCheckCallBack.onException(e);
                            }
                            LoggerFactory.getTraceLogger().error(TAG2, StringTable.get(9083), e);
                        }
                    }
                });
    }


    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    private  void updateSilentUpgradeInfo() {
        UpdateServices mUpdateServices = (UpdateServices) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(UpdateServices.class.getName());
        if(mUpdateServices!=null && mClientUpgradeRes!=null){
            mUpdateServices.updateUpgradeInfoCacheForSilent(mClientUpgradeRes);
        }
    }

    /**
     * 是否有新版本
     */
    private boolean hasNewVersion(ClientUpgradeRes res) {
        boolean hasNew = false;
        // Only these four statuses count as a new version; a null response or any other status,
        // such as 200, gives false.
        if (res != null && (res.resultStatus == 202 || res.resultStatus == 203||res.resultStatus == 204 || res.resultStatus==206)) {
            hasNew = true;
        }
        LoggerFactory.getTraceLogger().debug(StringTable.get(46730), StringTable.get(46729) + hasNew);
        return hasNew;
    }

    /**
     * Returns milliseconds. Example: for status 202 with no interval set and a config value of
     * "0.5", the result is 0.5 × 86,400,000 = 43,200,000 ms, or 12 hours. Other statuses, an empty
     * config, or a value that fails to parse (caught below) give 3 × 86,400,000 = 259,200,000 ms.
     */
    private long getIntervalTime(ClientUpgradeRes res) {
        if (res.resultStatus == 202) {
            // 单独设置了可用
            if (mInterval202 != -1) {
                // A value from setIntervalTime overrides the remote config; setting -1 again
                // brings the config lookup back.
                return mInterval202;
            }
            try {
                ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
                String config = configService.getConfig(StringTable.get(46727));
                if (!TextUtils.isEmpty(config)) {
                    return (long) (Float.parseFloat(config) * ONE_DAY_TIME);
                }
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error(StringTable.get(46728), t);
            }
        }
        return 3 * ONE_DAY_TIME;
    }

    private void dealHasNewVersion(Activity activity) {
        // The package state is computed on the worker thread before posting, so the main-thread
        // task uses the state as it was at check time.
        final int upgradePkgState = UpdateUtils.checkUpgradePackageState(mClientUpgradeRes);
        Handler handler = new Handler(Looper.getMainLooper());
        // Posted to the main looper so that callbacks which show dialogs run on the UI thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mClientUpgradeRes == null) {
                    return;
                }

                // The upgrade version is saved before the activity check, so it is recorded even
                // when nothing is shown.
                SharePreferenceUtil.setUpgradeVersion(mClientUpgradeRes.upgradeVersion);
                final String TAG1 = StringTable.get(9094);
                if (activity == null || activity.isFinishing()) {
                    // 页面已不可用，这次啥都不弹了。
                    LoggerFactory.getTraceLogger().info(TAG1, StringTable.get(9106));
                    return;
                }
                if (1 == upgradePkgState) {//状态1：只记录日志，不弹框
                    LoggerFactory.getTraceLogger().info(TAG1, StringTable.get(9095));
                    return;
                } else if (2 == upgradePkgState) {//升级包已下载
                    if (mPaaSCheckCallBack != null) {
                        // The third argument is true for statuses 203 and 206, the same statuses
                        // that update() treats as a forced download.
                        mPaaSCheckCallBack.alreadyDownloaded(activity, mClientUpgradeRes, mClientUpgradeRes.resultStatus==203||mClientUpgradeRes.resultStatus==206);
                    }
                } else {
                    if (mPaaSCheckCallBack != null) {
                        APSharedPreferences sharedPreferences = SharedPreferencesManager
                                .getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), StringTable.get(9096));
                        // A default of -1 means no dialog has been shown yet, so timeSpace is
                        // roughly the current time and exceeds any interval, and the first dialog
                        // is always allowed.
                        long lastUpdateTime = sharedPreferences.getLong(StringTable.get(9097), -1);
                        long nowTime = System.currentTimeMillis();
                        long timeSpace = nowTime - lastUpdateTime;
                        if (mClientUpgradeRes.resultStatus == 202) {
                            // Example: last shown two days ago with the default interval gives
                            // 172,800,000 < 259,200,000, so onLimit is called instead of showing
                            // the dialog.
                            if (timeSpace > getIntervalTime(mClientUpgradeRes) || mClientUpgradeRes.resultStatus != 202) {
                            	//202需要判断与上次提示更新的间隔是否达到要求
                            	mPaaSCheckCallBack.showUpgradeDialog(activity, mClientUpgradeRes, 
                                		(mClientUpgradeRes.resultStatus==203||mClientUpgradeRes.resultStatus==206));
                                // The timestamp is written only when a dialog is actually shown,
                                // so calls blocked by the limit do not restart the waiting window.
                                sharedPreferences.putLong(StringTable.get(9097), System.currentTimeMillis());
                                sharedPreferences.commit();
                            } else {
                                // The limit message records the current time, the elapsed
                                // milliseconds and the required interval; the same text goes to
                                // the behavior log and to onLimit.
                                String message = StringTable.get(9098) +
                                        new SimpleDateFormat(StringTable.get(9099)).format(new Date()) + StringTable.get(9100) + timeSpace +
                                        StringTable.get(9101) + getIntervalTime(mClientUpgradeRes) + StringTable.get(9102);

                                String bhvId = StringTable.get(9105);
                                String bhvVersion = SdkVersionUtil.getVersion(StringTable.get(9103));
                                Map<String, String> bhvParam = new HashMap<>();
                                bhvParam.put(StringTable.get(9104), message);
                                LoggerFactory.getMpaasLogger().behavior(bhvId, BizType.UPGRADE, bhvVersion, bhvParam);
                                MPaaSCheckVersionServiceImpl.this.mPaaSCheckCallBack.onLimit(activity, mClientUpgradeRes, message);
                            }
                        } else {
                        	//非202直接弹框提示
                        	mPaaSCheckCallBack.showUpgradeDialog(activity, mClientUpgradeRes, 
                            		(mClientUpgradeRes.resultStatus==203||mClientUpgradeRes.resultStatus==206));
                            sharedPreferences.putLong(StringTable.get(9097), System.currentTimeMillis());
                            sharedPreferences.commit();
                        }
                    }
                }
            }
        });
        // This runs on the calling thread right after posting, so the progress dialog is dismissed
        // before the posted task runs, whatever that task then decides.
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().dismissProgressDialog();
    }


    @Override
    public void installApk(String apkFilePath) {
        UpdateUtils.installApk(apkFilePath);
    }

    @Override
    public void installApk(ClientUpgradeRes upgradeRes) {
        UpdatePackageManager updatePackageManager = UpdatePackageManager.getInstance();
        // The APK path is looked up by upgradeVersion, so it finds the package that update()
        // downloaded for that version.
        String fileName = updatePackageManager.getUpgradeApkFilePath(upgradeRes.upgradeVersion);
        UpdateUtils.installApk(fileName);
    }

    @Override
    public String apkFilePath(ClientUpgradeRes upgradeRes) {
        UpdatePackageManager updatePackageManager = UpdatePackageManager.getInstance();
        return updatePackageManager.getUpgradeApkFilePath(upgradeRes.upgradeVersion);
    }

    @Override
    public void update(ClientUpgradeRes upgradeRes) {
        // Delegates with no download callback.
        update(upgradeRes, null);
    }

    @Override
    public void update(ClientUpgradeRes upgradeRes, UpgradeDownloadCallback callback) {
        UpdateServices mUpdateServices = (UpdateServices) LauncherApplicationAgent.getInstance()
        		.getMicroApplicationContext().getExtServiceByInterface(UpdateServices.class.getName());
        Bundle bundle = new Bundle();
        bundle.putString(StringTable.get(46731), StringTable.get(46732));
        // Statuses 206 and 203 force the download; all others, including 202 and 204, do not.
        boolean forceDownload = upgradeRes.resultStatus == 206 || upgradeRes.resultStatus == 203;
        String downloadVersion = upgradeRes.upgradeVersion;
        // The download URL and its MD5 both come from the CPU selector helper, so they refer to
        // the same package variant.
        String downloadUrl = UpgradeCpuSelectorHelper.getDownloadURL(upgradeRes);
        String md5 = UpgradeCpuSelectorHelper.getFullMd5(upgradeRes);
        bundle.putString(StringTable.get(46733), downloadVersion);
        // The download starts first; the response is then cached for retries and the update dialog
        // is reset.
        mUpdateServices.update(downloadUrl, md5, forceDownload, bundle, callback);
        mUpdateServices.updateCacheJustForRetry(upgradeRes);
        mUpdateServices.reInitUpdateDialog();
    }


    /**
     * 注册退出接口，升级退出时调用
     * @param upgradeForceExitCallback
     */
    public static void setForceExitCallBack(UpgradeForceExitCallback upgradeForceExitCallback) {
        // This static field lives on UpdateServicesImpl, so it applies across the whole process
        // and the last call wins.
        UpdateServicesImpl.upgradeForceExitCallback = upgradeForceExitCallback;
    }

    /**
     * 设置202的时间间隔
     * @param interval
     */
    @Override
    public void setIntervalTime(long interval) {
        // Taken as milliseconds, since it is compared with elapsed milliseconds; it takes effect
        // at the next status 202 check.
        this.mInterval202 = interval;
    }
}
