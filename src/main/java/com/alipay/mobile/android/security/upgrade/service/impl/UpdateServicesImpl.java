/*
 * Runs the client upgrade flow: it checks for a new version over RPC, caches the answer, picks and
 * shows a prompt dialog, downloads the APK, verifies it and starts the installer. Upgrade data
 * arrives as an RPC response, an UpgradeSyncInfo, an UpdateInfo or a raw ClientUpgradeRes. Each is
 * wrapped with a source tag and put into the generic memory cache by the private
 * update(ClientUpgradeResWrap). updateImmediately later reads a wrapper from that cache, applies
 * the pop conditions and, on the main thread, chooses a silent, normal or forced dialog by
 * resultStatus. Download requests first try an already downloaded package on a worker thread, then
 * start a fresh download on the main thread through the external download manager. The mIsUpdating
 * flag and mLastUpdatingTime are shared by the download callback, the update entry point and
 * needUpdate, which suppresses new prompts while a download is active.
 */
package com.alipay.mobile.android.security.upgrade.service.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alipay.mobile.android.security.upgrade.R;
import com.alipay.mobile.android.security.upgrade.config.UpgradeConfig;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadCallback;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadRequest;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeExternalDownloadManager;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeForceExitCallback;
import com.alipay.mobile.android.security.upgrade.info.ClientUpgradeResWrap;
import com.alipay.mobile.android.security.upgrade.info.UpdateInfo;
import com.alipay.mobile.android.security.upgrade.info.UpgradeSyncInfo;
import com.alipay.mobile.android.security.upgrade.listener.SilentUpgradeDialogListener;
import com.alipay.mobile.android.security.upgrade.listener.UpgradeDialogListener;
import com.alipay.mobile.android.security.upgrade.log.LoggerUtils;
import com.alipay.mobile.android.security.upgrade.log.UserBehaviorIdEnum;
import com.alipay.mobile.android.security.upgrade.log.mainlink.MainLinkRecorder;
import com.alipay.mobile.android.security.upgrade.service.UpdatePackageManager;
import com.alipay.mobile.android.security.upgrade.service.UpdateServices;
import com.alipay.mobile.android.security.upgrade.service.UpgradeSilentManager;
import com.alipay.mobile.android.security.upgrade.util.MD5Util;
import com.alipay.mobile.android.security.upgrade.util.ResourcesUtil;
import com.alipay.mobile.android.security.upgrade.util.SharePreferenceUtil;
import com.alipay.mobile.android.security.upgrade.util.UpdateUtils;
import com.alipay.mobile.common.cache.disk.CacheException;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.DiskCacheService;
import com.alipay.mobile.framework.service.common.GenericMemCacheService;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.upgrade.ui.UpdateCommonDialog;
import com.alipay.mobile.upgrade.ui.UpdateRetryDialog;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.ClientUpgradeFacade;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.MdsHostMapUtil;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeReq;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import app.scanner.M;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class UpdateServicesImpl extends UpdateServices {
    /******************************常量********************************************/
    private static final String           TAG                = null;
    public static final String            UPDATING_VERSION_KEY = null;

    private static final String           DEFAULT_APKNAME    = null;

    /******************************变量*********************************************/
    private boolean                       mIsUpdating        = false;                                    // 是否正在升级
    /**
     * Stamped in the download callback's onPrepare. isUpdatingAndUpdateStateTimeReasonable
     * compares it with TIME_INTERVAL, so an mIsUpdating flag older than six hours stops blocking
     * new prompts.
     */
    private long                          mLastUpdatingTime;

    /**
     * Holds the last dialog built by the eleven-argument alert. updateImmediately skips prompting
     * while it is showing; reInitUpdateDialog and every failed dialog show set it back to null.
     */
    private UpdateCommonDialog            mUpdateDialog; 										  			  // 升级提示框
    /**
     * Resolved in onCreate and used only by checkUpdate's parallelExecute. The update entry point
     * and onFinish look the scheduler up again through LauncherApplicationAgent instead.
     */
    private TaskScheduleService           taskScheduleService;
    /**
     * RPC proxy created in onCreate; checkUpdate calls versionUpdateCheck on it from a background
     * task, so it must be set before any check runs.
     */
    private ClientUpgradeFacade           clientVersionServiceFacade;
    /**
     * Disk cache for byte values. ignoreUpdate reads a stored version string from it, the 202
     * branch writes newestVersion to it for seven days, and several paths remove single entries
     * from it.
     */
    private DiskCacheService              mDiskCacheService;
    /**
     * Memory cache that carries upgrade data between calls. update writes the wrapper and the bare
     * response, updateImmediately and retryDownloadOrNot read them back, and the dialog paths
     * remove entries once they act.
     */
    private GenericMemCacheService        mGenericMemCacheService;
    /**
     * Optional hook, static and volatile so every thread sees the latest assignment. When it is
     * set, forceExit leaves both the decision and the exit itself to this callback.
     */
    public static volatile UpgradeForceExitCallback  upgradeForceExitCallback;

    /** 
     * 超期时间为6个小时
     */
    private final long                    TIME_INTERVAL      = 6l * 60 * 60 * 1000;

    // 初始化加密字符串表
    static {
        M.a(UpdateServicesImpl.class, 2539);
    }

    /**
     * Resolves every service the later calls use, so no other method should run before onCreate.
     * Until then taskScheduleService, the caches and the RPC proxy are null.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        MicroApplicationContext microApplicationContext = getMicroApplicationContext();
        taskScheduleService = (TaskScheduleService) microApplicationContext
                .findServiceByInterface(TaskScheduleService.class.getName());
        mDiskCacheService = (DiskCacheService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(DiskCacheService.class.getName());
        mGenericMemCacheService = (GenericMemCacheService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(GenericMemCacheService.class.getName());
        clientVersionServiceFacade = ((RpcService) microApplicationContext.findServiceByInterface(RpcService.class.getName())).getRpcProxy(ClientUpgradeFacade.class);
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    /**
     * 重置Dialog
     */
    @Override
    public void reInitUpdateDialog() {
        LoggerFactory.getTraceLogger().debug(M.b(54861), M.b(54862));
        // Dropping the reference lets updateImmediately prompt again, even if the old dialog
        // object would still report isShowing.
        this.mUpdateDialog = null;
    }
    
    /**
     * Dismisses the framework progress dialog only while a live top activity exists. Every
     * Throwable is caught and logged, so a dismiss during activity teardown cannot break the
     * download callbacks that call this method.
     */
    private void closeDialog(MicroApplicationContext context){
        try {
            if (context.getTopActivity() != null && context.getTopActivity().get() != null)
            {
        		context.dismissProgressDialog();
            }
        } catch (Throwable e) {
        	LoggerFactory.getTraceLogger().warn(M.b(54758), e.getMessage());
        }
    }

    /**
     * 发生了异常
     * @param forceExitApp
     */
    private void dealDownloadFailed(boolean forceExitApp, String upgradeVersion) {
        // Only forced upgrades need a follow-up here. For an optional upgrade, onFailed has
        // already closed the progress dialog, so nothing more is done.
        if (forceExitApp) {
            forceUpdateDownloadFailed(upgradeVersion);
        } 
    }

    /**
     * 强制升级下载失败
     * @param upgradeVersion
     */
    private void forceUpdateDownloadFailed(String upgradeVersion) {
        // Shows a non-cancelable retry dialog with only a retry button, so after a failed forced
        // download the user can only try again.
        String tag = M.b(54759);
    	LoggerFactory.getTraceLogger().info(tag, M.b(54760));
    	try {
            // The top activity reference may be empty. Any failure while building or showing the
            // dialog, including a null activity, ends in the catch below and is only logged.
            Activity currentActivity = getMicroApplicationContext().getTopActivity().get();

            UpdateRetryDialog.Builder builder = new UpdateRetryDialog.Builder(currentActivity);
            builder.setTitle(ResourcesUtil.getString(R.string.retry_download_title));
            builder.setMessage(ResourcesUtil.getString(R.string.upgrade_download_failed));
            builder.setCancelable(false);
            builder.setPositiveButton(ResourcesUtil.getString(R.string.retry_download),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int i) {
                            // Removes one disk-cache entry before retrying, then retries as a
                            // forced download and records the retry choice.
                            mDiskCacheService.remove(M.b(69750));
                            retryDownloadOrNot(true, true);
                            writeRetryChoiceLog(M.b(69751));
                        }
                    });

            builder.show();
            LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.OPENPAGE, M.b(54761), M.b(54762), M.b(54763),
                    M.b(54764), upgradeVersion);
        } catch (Throwable e) {
        	LoggerFactory.getTraceLogger().error(tag, M.b(54765), e);
        }
    }

    /**
     * 写入重试部分的用户日志
     * @param param1
     */
    private void writeRetryChoiceLog(String param1) {
        // Records which retry-dialog button was pressed as a click behavior; the caller passes the
        // choice as param1.
        Behavor behavor = new Behavor();
        behavor.setUserCaseID(M.b(54854));
        behavor.setSeedID(M.b(54855));
        behavor.setParam1(param1);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * 重试下载
     * @param download 是否下载
     * @param isForce 是否强制升级
     */
    private void retryDownloadOrNot(boolean download, boolean isForce) {
        // Looks up the upgrade response kept for retries. If it is present, a fresh
        // UpgradeDialogListener either starts the download again or postpones it. The postpone
        // path also drops the cache entry; the retry path keeps it, so a second failure can retry
        // once more.
        String cacheKey = M.b(54801);
        ClientUpgradeRes res = (ClientUpgradeRes) mGenericMemCacheService
                .get(null, cacheKey);
        if (res != null) {
            UpgradeDialogListener updateListener = new UpgradeDialogListener(res, this);
            if (download) {
                updateListener.startDownload();
            } else {
                // 稍后提示
                updateListener.later();
                // 清除补丁有关信息
                mGenericMemCacheService.remove(cacheKey);
                return;
            }
        } else {
            // There is no cached data to retry with. A forced upgrade gets a dialog whose only
            // button exits the app; an optional one gets a toast with the same failure text.
            String tag = M.b(54802);
            if (isForce) {
                try {
                    Activity currentActivity = getMicroApplicationContext().getTopActivity().get();

                    UpdateRetryDialog.Builder builder = new UpdateRetryDialog.Builder(currentActivity);
                    builder.setTitle(ResourcesUtil.getString(R.string.update_fail_retry_title));
                    builder.setMessage(ResourcesUtil.getString(R.string.update_fail_retry));
                    builder.setPositiveButton(ResourcesUtil.getString(R.string.exit_wallet),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int i) {
                                    // isForce is always true on this branch, so forceExit either
                                    // consults the registered callback or ends the process.
                                    forceExit(isForce, getMicroApplicationContext());
                                }
                            });
                    builder.show();
                } catch (Throwable e) {
                	LoggerFactory.getTraceLogger().info(tag, M.b(54803));
                	LoggerFactory.getTraceLogger().error(tag, e);
                }
            } else {
            	LoggerFactory.getTraceLogger().info(tag, M.b(54804));
                getMicroApplicationContext().Toast(ResourcesUtil.getString(R.string.update_fail_retry), 0);
            }

            // Logs the retry-without-data case on both the forced and the optional path, with the
            // force flag as param1.
            Behavor behavor = new Behavor();
            behavor.setUserCaseID(M.b(54805));
            behavor.setSeedID(
                    M.b(54806));
            behavor.setParam1(String.valueOf(isForce));
            LoggerFactory.getBehavorLogger().event(null, behavor);
        }
    }

    /**
     * 退出客户端
     * @param isForce
     * @param context
     */
    private void forceExit(boolean isForce, MicroApplicationContext context) {
        // With a registered callback, the callback alone decides (needForceExit) and acts
        // (doForceExit), even when isForce is false. Without a callback, only a forced upgrade
        // exits and an optional one returns without doing anything.
        if (upgradeForceExitCallback != null) {
            if (upgradeForceExitCallback.needForceExit(isForce, context)) {
                upgradeForceExitCallback.doForceExit(isForce, context);
            }
        } else {
            if (isForce) {
                // Shuts down the framework context first, then terminates the VM with status 0, so
                // no code after this call runs.
                context.exit();
                System.exit(0);
            }
        }
    }

    /**
     * 获取当前应用名字
     * @param context
     * @return
     */
    private static String getAppName(Context context) {
        // Reads the application label of this package from the package manager. Any Throwable,
        // such as a missing package, falls back to a fixed string, so the result is never null
        // from the catch path.
        String appName;
        try {
            appName = context
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
                    .applicationInfo.loadLabel(context.getPackageManager()).toString();
        } catch (Throwable e) {
            appName = M.b(54766);
        }
        return appName;
    }

    /**
     * 上报点击安装并记录当前版本和目标版本
     * @param upgradeVersion
     * @param type 22 普通升级，33 强制升级
     */
    private void reportClickInstallApk(String upgradeVersion, int type) {
        // Starts from the default click type, which covers 22 and any code not listed; 11 and 33
        // get their own values. Both callers in this class pass 33 for a forced upgrade and 22 for
        // an optional one, so a forced install logs the 33 value.
        String clickType = M.b(54795);
        if (22 != type) {
            if (11 == type) {
                clickType = M.b(54796);
            } else if (33 == type) {
                clickType = M.b(54797);
            }
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put(M.b(54798), upgradeVersion);
        LoggerUtils.writeUpdateMonitorLog(M.b(54799), clickType, M.b(54800), params);
        // Persists the running version and, together with the type, the target version. An empty
        // value skips its setter, so that call leaves the stored value unchanged.
        String currentVersion = AppInfo.getInstance().getmProductVersion();
        if (!TextUtils.isEmpty(currentVersion)) {
            SharePreferenceUtil.setClickInstallCurrentVersion(currentVersion);
        }
        if (!TextUtils.isEmpty(upgradeVersion)) {
            SharePreferenceUtil.setClickUpgradeTargetVersion(upgradeVersion, type);
        }
    }

    /**
     * Same as the five-argument form without an external callback.
     */
    @Override
    public void update(String downLoadUrl, String downLoadFileMD5, boolean forceExitApp, Bundle bundle) {
        this.update(downLoadUrl, downLoadFileMD5, forceExitApp, bundle, null);
    }

    /**
     * Works in two stages. An URGENT worker first tries to install an APK already downloaded for
     * the bundle's version. Only when that is not possible does it post to the main thread to
     * start a new download.
     */
    @Override
    public void update(final String downLoadUrl, final String downLoadFileMD5, final boolean forceExitApp,
                       final Bundle bundle, final UpgradeDownloadCallback callback) {

        ((TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName())).acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
            @Override
            public void run() {
                // 升级版本
                String upgradeVersion = null;
                // Without a bundle the version stays null, and getUpgradeApkFilePath is asked for
                // a null version.
                if (bundle != null) {
                    upgradeVersion = bundle.getString(M.b(107336));
                }
                try {
                    String upgradeApkFilePath = UpdatePackageManager.getInstance()
                            .getUpgradeApkFilePath(upgradeVersion);
                    File file = new File(upgradeApkFilePath);
                    // A local file is installed only if checkMD5 accepts it. A failing check has
                    // already logged, raised the retry dialog and possibly deleted the file, and
                    // the code then goes on to a new download as well.
                    if (file.exists() && file.isFile()) {
                        if (checkMD5(upgradeApkFilePath, downLoadFileMD5, forceExitApp, upgradeVersion)) {
                            // 本地安装包则直接安装
                            LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, M.b(107337), M.b(107338), M.b(107339), M.b(107340), upgradeVersion);
                            reportClickInstallApk(upgradeVersion, forceExitApp ? 33 : 22);
                            UpdateUtils.installApk(upgradeApkFilePath);
                            // For a forced upgrade the app exits right after the installer is
                            // launched, and return skips the download path.
                            forceExit(forceExitApp, getMicroApplicationContext());
                            return;
                        }
                    }
                } catch (Exception e){
                	LoggerFactory.getTraceLogger().debug(M.b(107341), M.b(107342));
                }

                final String finalUpgdateVersion = upgradeVersion;

                // The in-progress check, the URL check and the download start run on the main
                // looper.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String tag = M.b(11338);
                        // A request made while a download is flagged active is dropped, not
                        // queued. Only the URL is logged.
                        if (mIsUpdating) {
                            // 正在升级的时候，点击升级的处理策略
                            LoggerFactory.getTraceLogger().error(tag, M.b(11339) + downLoadUrl);
                            return;
                        }
                        if (TextUtils.isEmpty(downLoadUrl)) {
                            LoggerFactory.getTraceLogger().error(tag, M.b(11340) + downLoadUrl);
                            return;
                        }

                        LoggerFactory.getTraceLogger().info(tag, M.b(11341) + downLoadUrl);
                        // First stops a silent download of the same URL and version, then queues
                        // the visible download, so the two downloads of this package are not both
                        // running.
                        preNormalUpdate(downLoadUrl, finalUpgdateVersion);
                        normalUpdate(downLoadUrl, downLoadFileMD5, forceExitApp, finalUpgdateVersion, callback);
                    }
                });
            }
        });
    }

    /**
     * 在正常升级之前需要做的预处理
     *
     * @param downLoadUrl
     * @param upgradeVersion
     */
    private void preNormalUpdate(String downLoadUrl, String upgradeVersion) {
        // Only stops a silent download when UpgradeSilentManager reports one for this exact URL
        // and version pair; otherwise it only logs.
        String tag = M.b(54792);
    	LoggerFactory.getTraceLogger().debug(tag, M.b(54793));
        if (UpgradeSilentManager.isSilentDownloading(downLoadUrl, upgradeVersion)) {
            LoggerFactory.getTraceLogger().debug(tag, M.b(54794));
            UpgradeSilentManager.stopSilentDownload(downLoadUrl, upgradeVersion);
        }
    }

    private void normalUpdate(final String downLoadUrl, final String downLoadFileMD5, final boolean forceExitApp,
                              final String upgradeVersion, final UpgradeDownloadCallback extCallback){
        // Builds the download request and a callback that keeps mIsUpdating current, forwards each
        // event to extCallback when one is given, and on finish verifies and installs the file.
        final MicroApplicationContext context = getMicroApplicationContext();
        // The download manager is an external service looked up on each call; addDownload below is
        // called on it.
        final UpgradeExternalDownloadManager extServiceByInterface = (UpgradeExternalDownloadManager) context.getExtServiceByInterface(UpgradeExternalDownloadManager.class.getName());
        UpgradeDownloadCallback callback = new UpgradeDownloadCallback() {

            @Override
            public void onProgress(final UpgradeDownloadRequest request, int progress) {
                // Sets the flag on every progress event but leaves mLastUpdatingTime alone, so the
                // six-hour window always counts from onPrepare.
                mIsUpdating = true;
                if(extCallback!=null){
                    extCallback.onProgress(request, progress);
                }
            }

            @Override
            public void onPrepare(UpgradeDownloadRequest request) {
                mIsUpdating = true;
                // Start time for the six-hour staleness check in
                // isUpdatingAndUpdateStateTimeReasonable.
                mLastUpdatingTime = System.currentTimeMillis();
                if (extCallback != null) {
                    extCallback.onPrepare(request);
                }
            }



            @Override
            public void onFinish(final UpgradeDownloadRequest request, final String savePath) {
                if(extCallback!=null){
                    extCallback.onFinish(request, savePath);
                }

                // Ends and commits a main-link timing record and logs the returned duration
                // together with the version.
                String linkTag = M.b(104000);
                long linktime= MainLinkRecorder.getInstance().endLinkRecordPhase(linkTag, M.b(104001));
                MainLinkRecorder.getInstance().commitLinkRecord(linkTag);

                Map<String, String> logParams = new HashMap<String, String>();
                logParams.put(M.b(104002), String.valueOf(linktime));
                logParams.put(M.b(104003), upgradeVersion);
                LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, M.b(104004), M.b(104005), M.b(104006), logParams);

                // The flag is cleared before verification, so a new update request is accepted
                // while the file is still being checked.
                mIsUpdating = false;
                TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance()
                        .getMicroApplicationContext()
                        .findServiceByInterface(TaskScheduleService.class.getName());
                // Hashing the file and launching the installer run on an URGENT worker, not on the
                // thread that delivered onFinish.
                taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
                    @Override
                    public void run() {
                        // The failure counters are reset only for a verified file. A failed check
                        // keeps them and shows the retry dialog through checkMd5Failed.
                        if (checkMD5(savePath, downLoadFileMD5, forceExitApp, upgradeVersion)) {
                            SharePreferenceUtil.reInitDownloadFailedCount();
                            SharePreferenceUtil.reInitDownloadMd5Failed();
                            int type = forceExitApp ? 33 : 22;
                            reportClickInstallApk(upgradeVersion, type);
                            UpdateUtils.installApk(savePath);
                            forceExit(forceExitApp, context);
                        }
                       
                        // Runs after both outcomes, whether the install started or the check
                        // failed.
                        closeDialog(context);
                    }
                });
                LoggerFactory.getTraceLogger().info(M.b(104007), M.b(104008));
            }


            @Override
            public void onFailed(final UpgradeDownloadRequest request, int error, String errorMessage) {
                if (extCallback != null) {
                    extCallback.onFailed(request, error, errorMessage);
                }

                mIsUpdating = false;
                // Increments the persisted download-failure counter and logs its new value with
                // the version.
                SharePreferenceUtil.recordDownloadFailed();
                Map<String, String> params = new HashMap<String, String>();
                params.put(M.b(103993), String.valueOf(SharePreferenceUtil.getDownloadFailedCount()));
                params.put(M.b(103994), upgradeVersion);
                LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, M.b(103995), M.b(103996), M.b(103997), params);

                LoggerFactory.getTraceLogger().info(M.b(103998), M.b(103999));
                // A forced upgrade waits 4500 ms (4.5 s) on the main looper before closing the
                // progress dialog and showing the retry dialog. An optional upgrade closes the
                // dialog at once and shows nothing else.
                if (forceExitApp) {
                    Runnable networkFailedRunnable = new Runnable() {
                        @Override
                        public void run() {
                        	closeDialog(context);
                            dealDownloadFailed(forceExitApp, upgradeVersion);
                        }
                    };
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(networkFailedRunnable, 4500L);
                } else {
                	closeDialog(context);
                }
            }

            // Only clears the flag. No retry dialog and no exit follow a cancel, even for a forced
            // upgrade.
            @Override
            public void onCancel(UpgradeDownloadRequest request) {
                if (extCallback != null) {
                    extCallback.onCancel(request);
                }
                mIsUpdating = false;
                LoggerFactory.getTraceLogger().info(M.b(103991), M.b(103992));
            }

            @Override
            public void onLoadNotificationConfig(UpgradeDownloadRequest request) {
                if (extCallback != null) {
                    extCallback.onLoadNotificationConfig(request);
                }
            }
        };

        // onLoadNotificationConfig sees the fresh request before any field is set. The setters
        // below then overwrite appId, description, URL, file name, notification flags and title,
        // whatever the callback set.
        UpgradeDownloadRequest request = new UpgradeDownloadRequest();
        callback.onLoadNotificationConfig(request);
        request.setAppId(null);
        request.setDescription(ResourcesUtil.getString(R.string.client_update_desc));
        request.setDownloadUrl(downLoadUrl);

        LoggerFactory.getTraceLogger().info(M.b(54788), M.b(54787) + upgradeVersion);
        String downloadFileName = UpdatePackageManager.getInstance().getUpgradeApkFileName(upgradeVersion);
        // Falls back to a fixed file name when either the version or the derived name is empty, so
        // every request carries a name.
        if (TextUtils.isEmpty(upgradeVersion) || TextUtils.isEmpty(downloadFileName)) {
            downloadFileName = M.b(54789);
        }
        request.setFileName(downloadFileName);
        request.setShowRunningNotification(true);
        // The running notification is always on; whether the default notification is shown comes
        // from UpdatePackageManager.
        request.setShowDefaultNotification(UpdatePackageManager.getInstance().isShowDefaultNotification());
        request.setTitle(getAppName(context.getApplicationContext()));

        // The manager receives the local callback, not extCallback; extCallback sees events only
        // through the forwarding above.
        extServiceByInterface.addDownload(request, callback);

        String linkTag = M.b(54790);
        // The timing record starts only after the download has been queued.
        MainLinkRecorder.getInstance().initLinkRecord(linkTag);
        MainLinkRecorder.getInstance().startLinkRecordPhase(linkTag, M.b(54791));
    }

    /**
     * Converts the sync data to the RPC response type and tags the wrapper with its own source
     * type before the shared caching path.
     */
    @Override
    public void update(UpgradeSyncInfo updateInfo) {
        ClientUpgradeRes upgradeRes = UpdateUtils.convert(updateInfo);

        ClientUpgradeResWrap clientUpgradeResWrap = new ClientUpgradeResWrap();
        clientUpgradeResWrap.clientUpgradeRes = upgradeRes;
        clientUpgradeResWrap.dataSourceType = M.b(54864);

        update(clientUpgradeResWrap);
    }

    /**
     * Same path as the sync variant, with a different source tag, so isConformPopDialogCondition
     * can tell the sources apart.
     */
    @Override
    public void update(UpdateInfo info) {
        ClientUpgradeRes updateRes = UpdateUtils.convert(info);

        ClientUpgradeResWrap clientUpgradeResWrap = new ClientUpgradeResWrap();
        clientUpgradeResWrap.clientUpgradeRes = updateRes;
        clientUpgradeResWrap.dataSourceType = M.b(54863);

        update(clientUpgradeResWrap);
    }

    /**
     * Wraps an RPC response as it is, without conversion, under its own source tag.
     */
    @Override
    public void updateRpcRes(ClientUpgradeRes upgradeRes) {
        ClientUpgradeResWrap clientUpgradeResWrap = new ClientUpgradeResWrap();
        clientUpgradeResWrap.clientUpgradeRes = upgradeRes;
        clientUpgradeResWrap.dataSourceType = M.b(54878);

        update(clientUpgradeResWrap);
    }

    /**
     * Takes a ClientUpgradeRes as it is or converts an UpdateInfo. Null or any other type is
     * ignored and nothing is stored.
     */
    @Override
    public void updateCacheJustForRetry(Object obj) {
        String tag = M.b(54865);
        LoggerFactory.getTraceLogger().info(tag, M.b(54866));

        ClientUpgradeRes upgradeRes = null;
        if (obj instanceof ClientUpgradeRes) {
            upgradeRes = (ClientUpgradeRes) obj;
        } else if (obj instanceof UpdateInfo) {
            upgradeRes = UpdateUtils.convert((UpdateInfo) obj);
        }

        if (upgradeRes != null) {
            // Cached without the needUpdate filter that the normal caching path applies.
            mGenericMemCacheService.put(null, null, M.b(54867), upgradeRes);
            LoggerFactory.getTraceLogger().info(tag, M.b(54868));
        }
    }

    @Override
    public void updateUpgradeInfoCacheForSilent(ClientUpgradeRes upgradeRes) {
        LoggerFactory.getTraceLogger().info(M.b(54879), M.b(54880));
        UpgradeSilentManager.updateUpgradeInfoForSilent(upgradeRes);
    }

    /**
     * 缓存需要提醒的升级信息，由updateImmediately取出后弹框
     */
    private void update(ClientUpgradeResWrap clientUpgradeResWrap) {
        // 如果升级信息不为空，那么提醒升级
        if (clientUpgradeResWrap != null && clientUpgradeResWrap.clientUpgradeRes != null && needUpdate(clientUpgradeResWrap.clientUpgradeRes)) {
            // Stores both the wrapper and the bare response, then passes the response to the
            // silent-upgrade manager. When needUpdate refuses, nothing is stored or passed on.
            mGenericMemCacheService.put(null, null, M.b(54842), clientUpgradeResWrap);
            mGenericMemCacheService.put(null, null, M.b(54843), clientUpgradeResWrap.clientUpgradeRes);
            updateUpgradeInfoCacheForSilent(clientUpgradeResWrap.clientUpgradeRes);
        }
    }

    /**
     * Reports the raw flag without the six-hour staleness check that needUpdate applies.
     */
    @Override
    public boolean isUpdating() {
        return this.mIsUpdating;
    }

    /**
     * synchronized, so callers run one at a time. When a prompt is attempted, the three-second
     * sleep at the end still holds the lock, which spaces consecutive prompt attempts at least
     * that far apart.
     */
    @Override
    public synchronized void updateImmediately() {
        // A missing wrapper, or a wrapper without a response, ends the call without a dialog.
        final ClientUpgradeResWrap upgradeResWrap = (ClientUpgradeResWrap) mGenericMemCacheService.get(null, M.b(54869));

        if (upgradeResWrap == null) {
            LoggerFactory.getTraceLogger().debug(M.b(54870), M.b(54871));
            return;
        }

        if (upgradeResWrap.clientUpgradeRes == null) {
            LoggerFactory.getTraceLogger().debug(M.b(54872), M.b(54873));
            return;
        }

        // The pop conditions apply to one source type only; every other source passes.
        if (!isConformPopDialogCondition(upgradeResWrap)) {
            LoggerFactory.getTraceLogger().debug(M.b(54874), M.b(54875));
            return;
        }

        final ClientUpgradeRes upgradeRes = upgradeResWrap.clientUpgradeRes;
        if (upgradeRes != null) {
            // While a prompt is visible, one cache entry is removed and no second dialog is shown.
            if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
                mGenericMemCacheService.remove(M.b(54876));
                return;
            } else {
                // The dialogs are only posted to the main thread here, so they appear while this
                // thread is sleeping.
                updateImmediately(upgradeRes);
                // 休眠三秒
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    LoggerFactory.getTraceLogger().error(M.b(54877), e);
                }
            }
        }
    }

    /**
     * 判断当前是否满足弹出升级框的条件
     *
     * @param upgradeResWrap 升级信息
     * @return true:可以弹框 false：不弹框
     */
    private boolean isConformPopDialogCondition(ClientUpgradeResWrap upgradeResWrap) {
        // For the matching source it rejects in this order: inside the pop interval, network type
        // not allowed, user id not allowed. Any other source type returns true, including a null
        // type, because equals is called on the constant.
        String dataSourceType = upgradeResWrap.dataSourceType;
        String tag = M.b(54777);
        LoggerFactory.getTraceLogger().debug(tag, M.b(54776) + dataSourceType);
        boolean result = false;
        if (M.b(54778).equals(dataSourceType)) {
            if (UpdateUtils.isInUpgradeInterval()) {
                LoggerFactory.getTraceLogger().debug(tag, M.b(54779));
                return false;
            }
            ClientUpgradeRes upgradeRes = upgradeResWrap.clientUpgradeRes;
            // A null response skips both the network and the user id checks, so it passes.
            if (upgradeRes != null && !UpdateUtils.checkNetWorkCondition(upgradeRes.netType)) {
                LoggerFactory.getTraceLogger().debug(tag, M.b(54780));
                return false;
            }
            if (upgradeRes != null && !UpdateUtils.checkUserIdCondition(upgradeRes.userId)) {
                LoggerFactory.getTraceLogger().debug(tag, M.b(54781));
            } else {
                result = true;
            }
        } else {
            result = true;
        }
        LoggerFactory.getTraceLogger().debug(tag, M.b(54782) + result);
        return result;
    }

    /**
     * 判断是否需要提醒升级
     *
     * @param res ClientUpgradeRes
     * @return true:提醒升级 false：不提醒
     */
    private boolean needUpdate(ClientUpgradeRes res) {
        // Each test runs only if the earlier ones pass. For example, status 201 returns false at
        // once. Status 202 whose newestVersion equals the stored ignored version returns false.
        // Any other status still fails while a download is active and under six hours old.
        return res != null
                && res.resultStatus != 201// 已是最新版本
                && !ignoreUpdate(res) // 如果忽略这个版本，那么不提醒
                && !isUpdatingAndUpdateStateTimeReasonable(); // 如果当前正在升级且未超时，那么不提醒
    }

    /**
     * Only status 202 can be ignored; every other status returns false without touching the disk
     * cache.
     */
    private boolean ignoreUpdate(ClientUpgradeRes res) {
        String tag = M.b(54770);
        if (res.resultStatus != 202) {
            LoggerFactory.getTraceLogger().info(tag, M.b(54771));
            return false;
        }

        byte[] value = null;
        try{
            // A CacheException counts as not ignored, so the prompt goes ahead.
            value = mDiskCacheService.get(null, M.b(54772));
            if (value != null) {
                LoggerFactory.getTraceLogger().info(tag, M.b(54774) + new String(value));
            }else{
                LoggerFactory.getTraceLogger().info(tag, M.b(54773));
            }
        }catch (CacheException e){
            return false;
        }

        boolean ignoreUpdate = false;
        // Decodes the stored bytes with the platform default charset and compares them with
        // newestVersion exactly and case-sensitively. A null newestVersion never matches.
        if (value != null && new String(value).equals(res.newestVersion)) {
            ignoreUpdate = true;
        }
        LoggerFactory.getTraceLogger().info(tag, M.b(54775) + ignoreUpdate);
        return ignoreUpdate;
    }

    /**
     * 判断当前是否正在升级并且升级时间是否合理
     *
     * @return
     */
    private boolean isUpdatingAndUpdateStateTimeReasonable() {
    	// Returns true only while a download is flagged active and onPrepare was less than
    	// TIME_INTERVAL ago. For example, a download started seven hours ago gives 25,200,000 ≥
    	// 21,600,000, so the check falls through.
    	LoggerFactory.getTraceLogger().info(M.b(54786), M.b(54785) + mIsUpdating);
        if (!mIsUpdating) {
            return false;
        } else {
            if (System.currentTimeMillis() - mLastUpdatingTime < TIME_INTERVAL) {
                return true;
            }
        }
        // A flag older than six hours is treated as stale and cleared here, so this check has a
        // side effect on mIsUpdating.
        mIsUpdating = false;
        return false;
    }

    /**
     * Records the target version, starts link timing and reads the package state, then branches on
     * resultStatus. 204 shows a silent or a normal dialog, 203 and 206 a forced dialog, and 202
     * only stores newestVersion for seven days. Any other status does nothing.
     */
    private void updateImmediately(final ClientUpgradeRes updateRes) {
        String tag = M.b(54844);
        String newUpdateTag = M.b(54845);
        try {
            int silentUpdateState;
            SharePreferenceUtil.setUpgradeVersion(updateRes.upgradeVersion);
            LoggerFactory.getTraceLogger().info(tag, M.b(54846) + updateRes.newestVersion + M.b(54847) + updateRes.resultStatus);
            MainLinkRecorder.getInstance().initLinkRecord(newUpdateTag);
            MainLinkRecorder.getInstance().startLinkRecordPhase(newUpdateTag, M.b(54848));

            MainLinkRecorder.getInstance().initLinkRecord(newUpdateTag);
            MainLinkRecorder.getInstance().startLinkRecordPhase(newUpdateTag, M.b(54849));
            // For status 204, state 1 shows no dialog, 2 shows the silent-package dialog, and any
            // other value shows the normal dialog.
            silentUpdateState = UpdateUtils.checkUpgradePackageState(updateRes);

            Handler handler = new Handler(Looper.getMainLooper());
            switch (updateRes.resultStatus) {
                // Optional upgrade; the posted task chooses between the silent and the normal
                // dialog.
                case 204:
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only an activity in the alert white list may host the dialog.
                            // Without one, a disk-cache entry is removed instead.
                            Activity canAlertActivity = UpdateServicesImpl.getCanAlertTopActivity();
                            String runTag = M.b(107582);
                            LoggerFactory.getTraceLogger().info(runTag, M.b(107580) + (canAlertActivity != null ? canAlertActivity.isFinishing() : M.b(107581)));
                            if (canAlertActivity != null && !canAlertActivity.isFinishing()) {
                                try {
                                    mGenericMemCacheService.remove(M.b(107583));

                                    if (1 != silentUpdateState) {
                                        if(2 == silentUpdateState) {
                                            showSilentDialog(updateRes, canAlertActivity);
                                        } else {
                                            showNormalDialog(updateRes, canAlertActivity);
                                        }
                                    } else {
                                        LoggerFactory.getTraceLogger().info(runTag, M.b(107584));
                                    }
                                } catch (Throwable e) {
                                    // A failed show resets mUpdateDialog, so a stale reference
                                    // does not block the next updateImmediately.
                                    mUpdateDialog = null;
                                    LoggerFactory.getTraceLogger().error(runTag, e);
                                }
                            } else {
                                mDiskCacheService.remove(M.b(107585));
                            }
                        }
                    });
                    break;
                case 203: // 有升级包，强制升级
                // 206 takes the same forced-dialog path as 203.
                case 206:
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Activity canAlertActivity = UpdateServicesImpl.getCanAlertTopActivity();
                            String runTag = M.b(107452);
                            LoggerFactory.getTraceLogger().info(runTag, M.b(107450) + (canAlertActivity != null ? canAlertActivity.isFinishing() : M.b(107451)));
                            // Unlike 204, there is no else branch here: without an activity that
                            // may alert, nothing is shown or removed.
                            if (canAlertActivity != null && !canAlertActivity.isFinishing()) {
                                try {
                                    mGenericMemCacheService.remove(M.b(107453));

                                    showForceDialog(updateRes, canAlertActivity);
                                } catch (Throwable e) {
                                    mUpdateDialog = null;
                                    LoggerFactory.getTraceLogger().error(runTag, e);
                                }
                            }
                        }
                    });
                    break;
                // The lifetime argument is 60 * 60 * 24 * 7 = 604,800, seven days in seconds,
                // counted from the current time. getBytes uses the platform default charset, the
                // same one ignoreUpdate decodes with.
                case 202: // 有升级包，可取消
                    // 缓存最新版本号，有效期七天
                    mDiskCacheService.put(null, null, M.b(54850), updateRes.newestVersion.getBytes(), System.currentTimeMillis(), 60 * 60 * 24 * 7L,
                            M.b(54851));
                    LoggerFactory.getTraceLogger().debug(tag, M.b(54852));
                    break;
                default:
                    break;

            }
        } catch (Exception e) {
            // Any exception in the branches above is caught and logged here, including a null
            // newestVersion in the 202 branch, so callers never see it.
            LoggerFactory.getTraceLogger().error(tag, M.b(54853), e);
        }
    }

    /** 在点击立即升级后弹出静默包升级提示框 */
    private void showSilentDialog(final ClientUpgradeRes clientUpgradeRes, Activity canAlertActivity){
        // Passes the same SilentUpgradeDialogListener for confirm and cancel, so that one listener
        // receives both button clicks.
        String tag = M.b(54831);
        String newUpdateTag = M.b(54830);
        try {
            String title = ResourcesUtil.getString(R.string.silent_update_find_new_version);
            String confirm = ResourcesUtil.getString(R.string.silent_update_install)
                    .toString();
            String cancel  = ResourcesUtil.getString(R.string.silent_update_next_time)
                    .toString();
            // An empty guideMemo falls back to fixed text. Otherwise every regex match of one
            // pattern in it is replaced.
            String content = clientUpgradeRes.guideMemo;
            // 更新提示字语为空的时候，显示默认升级提示语
            if (TextUtils.isEmpty(content)) {
                content = M.b(54832);
            } else {
                content = content.replaceAll(M.b(54833), M.b(54834));
            }

            // Consumes every key, Back included, so the dialog closes only through its buttons.
            DialogInterface.OnKeyListener listener = new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    return true;
                }
            };

            SilentUpgradeDialogListener upgradeDialogListener = new SilentUpgradeDialogListener(clientUpgradeRes, this);
            // isForce false makes the dialog non-cancelable, because alert passes isForce to
            // setCancelable. alert also stores the dialog in mUpdateDialog and records the pop
            // time.
            alert(canAlertActivity, UpgradeConfig.getInstance().getUpgradeDialogIcon(), title,
                    content, confirm, upgradeDialogListener, cancel,
                    upgradeDialogListener, listener, false);
            // The link record is ended and committed only after alert returns without throwing.
            MainLinkRecorder.getInstance().endLinkRecordPhase(newUpdateTag, M.b(54835));

            MainLinkRecorder.getInstance().commitLinkRecord(newUpdateTag);
            // 记录静默升级弹框的显示
            LoggerUtils.writeUpdateMonitorLog(M.b(54836), M.b(54837), M.b(54838), M.b(54839), clientUpgradeRes.upgradeVersion);
            LoggerFactory.getTraceLogger().info(tag, M.b(54840));
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(tag, M.b(54841), e);
            mUpdateDialog = null;
        }
    }

    /**
     * 弹出升级提醒框
     *
     * @param updateRes
     * @param currentActivity
     */
    private void showNormalDialog(final ClientUpgradeRes updateRes, Activity currentActivity) {
        // Same layout as the silent dialog, but with an UpgradeDialogListener and an open-page
        // behavior log in place of the monitor log.
        String newUpdateTag = M.b(54817);
        String tag = M.b(54818);
        try {
            String title = ResourcesUtil.getString(R.string.about_update_find_new_version);
            String confirm = ResourcesUtil.getString(R.string.about_update_now)
                    .toString();
            String cancel = ResourcesUtil.getString(R.string.about_update_next_time_to_choice)
                    .toString();
            String content = updateRes.guideMemo;
            // 更新提示字语为空的时候，显示默认升级提示语
            if (TextUtils.isEmpty(content)) {
                content = M.b(54819);
            } else {
                content = content.replaceAll(M.b(54820), M.b(54821));
            }

            DialogInterface.OnKeyListener listener = new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    return true;
                }
            };

            // One listener serves both the confirm and the cancel button.
            UpgradeDialogListener upgradeDialogListener = new UpgradeDialogListener(updateRes, this);
            alert(currentActivity, UpgradeConfig.getInstance().getUpgradeDialogIcon(), title,
                    content, confirm, upgradeDialogListener, cancel,
                    upgradeDialogListener, listener, false);
            MainLinkRecorder.getInstance().endLinkRecordPhase(newUpdateTag, M.b(54822));

            MainLinkRecorder.getInstance().commitLinkRecord(newUpdateTag);

            // The behavior record carries the upgrade version as an extra parameter.
            Behavor behavor = new Behavor();
            behavor.setUserCaseID(M.b(54823));
            behavor.setSeedID(M.b(54824));
            behavor.setViewID(M.b(54825));
            behavor.setParam1(M.b(54826));
            behavor.addExtParam(M.b(54827), updateRes.upgradeVersion);

            LoggerFactory.getBehavorLogger().openPage(behavor);
            LoggerFactory.getTraceLogger().info(tag, M.b(54828));
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(tag, M.b(54829), e);
            mUpdateDialog = null;
        }
    }

    /**
     * Uses the eight-argument alert, so no cancel text or listener is supplied. With the key
     * listener consuming Back and cancelable set to false, the dialog offers only the confirm
     * action.
     */
    private void showForceDialog(final ClientUpgradeRes updateRes, Activity currentActivity) {
        String tag = M.b(54807);
        try {
            String title = ResourcesUtil.getString(R.string.about_update_find_new_version);
            String confirm = ResourcesUtil.getString(R.string.about_update_now).toString();
            String content = updateRes.guideMemo;
            if (TextUtils.isEmpty(content)) {
                content = M.b(54808);
            } else {
                content = content.replaceAll(M.b(54809), M.b(54810));
            }

            DialogInterface.OnKeyListener listener = new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    return true;
                }
            };

            alert(currentActivity, UpgradeConfig.getInstance().getUpgradeDialogIcon(), title,
                    content, confirm,
                    new UpgradeDialogListener(updateRes, this), listener, false);
            LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.OPENPAGE, M.b(54811), M.b(54812), M.b(54813), M.b(54814), updateRes.upgradeVersion);
            LoggerFactory.getTraceLogger().info(tag, M.b(54815));
        } catch (Throwable e) {
            mUpdateDialog = null;
            LoggerFactory.getTraceLogger().error(tag, M.b(54816), e);

        }
    }

    /**
     * Delegates with no cancel button data and no bundle.
     */
    @Override
    public void alert(final Context context, final Drawable icon, final String title,
                                   final String message, final String confirm, final DialogInterface.OnClickListener listener,
                                   final DialogInterface.OnKeyListener keyListener, final boolean isForce) {
        this.alert(context, icon, title, message, confirm, listener, null, null, keyListener, isForce, null);
    }

    /**
     * Delegates with a null bundle, so the pop time is always recorded.
     */
    @Override
    public void alert(final Context context, final Drawable icon, final String title,
                                   final String message, final String confirm, final DialogInterface.OnClickListener listener,
                                   final String cancel, final DialogInterface.OnClickListener cancelListener,
                                   final DialogInterface.OnKeyListener keyListener, final boolean isForce) {
        this.alert(context, icon, title, message, confirm, listener, cancel, cancelListener, keyListener, isForce, null);
    }

    @Override
    public void alert(final Context context, final Drawable icon, final String title,
                                   final String message, final String confirm, final DialogInterface.OnClickListener listener,
                                   final String cancel, final DialogInterface.OnClickListener cancelListener,
                                   final DialogInterface.OnKeyListener keyListener, final boolean isForce, Bundle bundle) {
        // Every alert overload ends here, so this is the only place that assigns mUpdateDialog and
        // records the pop time.
        UpdateCommonDialog.Builder builder = new UpdateCommonDialog.Builder(context);
        builder.setIcon(icon);
        // isForce goes to setCancelable unchanged: true makes the dialog cancelable and false
        // makes it non-cancelable. Every caller in this class passes false.
        builder.setCancelable(isForce);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setOnKeyListener(keyListener);
        builder.setPositiveButton(confirm, listener);
        builder.setNegativeButton(cancel, cancelListener);
        // Keeps the shown dialog so updateImmediately can check isShowing.
        mUpdateDialog = builder.show();

        // The pop time is skipped only when the bundle carries one specific auto-pop value. Every
        // call from this class passes a null bundle, so those calls always record it.
        if (bundle != null) {
            String isAutoPop = bundle.getString(M.b(54856));
            if (M.b(54857).equals(isAutoPop)) {
                LoggerFactory.getTraceLogger().debug(M.b(54858), M.b(54859));
                return;
            }
        }
        UpdateUtils.setPopUpgradeDialogTime(System.currentTimeMillis());
    }

    /**
     * Runs the whole check on a parallel worker: build the request, set userId, call the RPC, map
     * hosts, cache through update, then try to prompt at once through updateImmediately.
     */
    @Override
    public void checkUpdate(final String userId) {
        taskScheduleService.parallelExecute(new Runnable() {
            @Override
            public void run() {
                String tag = M.b(107423);
                try {
                    LoggerFactory.getTraceLogger().info(tag, M.b(107424));
                    ClientUpgradeReq clientUpgradeReq = UpdateUtils.buildClientUpgradeReq();
                    clientUpgradeReq.userId = userId;
                    // A blocking RPC call. Exceptions from it, from the host mapping or from
                    // caching are caught below and only logged.
                    ClientUpgradeRes clientUpgradeRes = clientVersionServiceFacade
                            .versionUpdateCheck(clientUpgradeReq);
                    MdsHostMapUtil.mapMdsHost(getMicroApplicationContext().getApplicationContext(), clientUpgradeRes);

                    ClientUpgradeResWrap clientUpgradeResWrap = new ClientUpgradeResWrap();
                    clientUpgradeResWrap.clientUpgradeRes = clientUpgradeRes;
                    clientUpgradeResWrap.dataSourceType = M.b(107425);

                    update(clientUpgradeResWrap);
                    // updateImmediately is synchronized and sleeps three seconds after a prompt,
                    // so this worker can be held for that long.
                    updateImmediately();
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(tag, M.b(107426) + e.getLocalizedMessage());
                }
            }
        }, M.b(54860));
    }

    /**
     * 判断升级信息与当前升级渠道是否匹配
     *
     * @param currentChannel    当前升级渠道
     * @param updateChannel     升级信息升级渠道
     * @param splitSeparator    渠道分隔符
     * @return
     */
    public static boolean isHaveCurrentChannelId(String currentChannel, String updateChannel, String splitSeparator) {
        // Splits updateChannel by splitSeparator, which String.split treats as a regular
        // expression, and returns true when any part equals currentChannel ignoring case. Example:
        // current "b", update "a,B,c", separator "," gives parts a, B and c, and B matches. An
        // empty updateChannel or a thrown exception gives false.
        boolean result = false;
        final String TAG = M.b(54783);
        try {
            if (!TextUtils.isEmpty(updateChannel)) {
                String[] array = updateChannel.split(splitSeparator);
                if (array != null && array.length > 0) {
                    for (String tmp : array) {
                        if (tmp.equalsIgnoreCase(currentChannel)) {
                            result = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e.getMessage());
        }
        LoggerFactory.getTraceLogger().info(TAG, M.b(54784) + result);
        return result;
    }

    /**
     * 获取升级时目前最上边显示的activity，同时判断该页面是否可提醒升级
     *
     * @return 可提醒升级的activity 或者null
     */
    public static Activity getCanAlertTopActivity() {
        // Returns the top activity only when the reference exists, the activity has not been
        // collected, and its class name is in the alert white list; otherwise null.
        Activity activity = null;
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        WeakReference<Activity> activityWeakReference = context.getTopActivity();
        if (activityWeakReference != null) {
            activity = activityWeakReference.get();
            LoggerFactory.getTraceLogger().info(M.b(54769), M.b(54767) + (activity != null ? activity.toString() : M.b(54768)));
            if (activity != null && UpdateUtils.isInAlertWhiteList(activity.getClass().getName())) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 校验md5
     *
     * @return true md5校验成功，false md5校验失败
     */
    private boolean checkMD5(String filePath, String downLoadFileMD5, boolean forceExitApp, String upgradeVersion) {
        // Two-stage check. First an external service, loaded reflectively through a named bundle's
        // class loader, is invoked with a fixed string argument. Any non-null result other than a
        // specific error value passes at once, without hashing the file.
        String className = M.b(54739);
        String tag = M.b(54740);
        String result = null;
        try {
            ClassLoader classLoader = LauncherApplicationAgent.getInstance().getBundleContext().findClassLoaderByBundleName(M.b(54741));
            ExternalService externalService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .getExtServiceByInterface(className);

            Method checkSignatureMethod = classLoader.loadClass(className).getDeclaredMethod(M.b(54742), String.class);
            result = (String) checkSignatureMethod.invoke(externalService, new Object[] { M.b(54743) });
        } catch (Exception e) {
        	LoggerFactory.getTraceLogger().error(tag, M.b(54744), e);
        }
        LoggerFactory.getTraceLogger().info(tag, M.b(54745) + String.valueOf(result));
        String errorSignature = M.b(54746);
        // Only a non-null result different from the error value, ignoring case, skips hashing.
        if (result != null && !errorSignature.equalsIgnoreCase(result)) {
        	LoggerFactory.getTraceLogger().info(tag, M.b(54745) + result + M.b(54747));
            return true;
        }
        String md5Sum = MD5Util.md5sum(filePath);
        LoggerFactory.getTraceLogger().error(tag, M.b(54748) + downLoadFileMD5 + M.b(54749) + md5Sum);
        // An empty computed hash, for example from an unreadable file, or an empty expected MD5
        // fails without deleting the file.
        if (StringUtils.isEmpty(md5Sum) || StringUtils.isEmpty(downLoadFileMD5)) {
        	LoggerFactory.getTraceLogger().info(tag, M.b(54752));
            checkMd5Failed(forceExitApp, upgradeVersion);
            return false;
        }
        if(!StringUtils.equalsIgnoreCase(downLoadFileMD5, md5Sum)){
            LoggerFactory.getTraceLogger().error(tag, M.b(54750));
            checkMd5Failed(forceExitApp, upgradeVersion);
            // Only a real mismatch deletes the file, so update's local-package shortcut will not
            // pick it up again. The comparison ignores case.
            UpdatePackageManager.getInstance().deletePackageFile(filePath);
            return false;
        }

        LoggerFactory.getTraceLogger().info(tag, M.b(54751));

        return true;
    }

    /**
     * 在MD5校验失败时的后续处理
     *
     * @param forceExitApp
     */
    private void checkMd5Failed(boolean forceExitApp, String upgradeVersion) {
        // Counts the failure persistently and logs the new count. The retry dialog is then posted
        // to the main thread, because checkMD5 runs on worker threads.
        SharePreferenceUtil.recordDownloadMd5Failed();
        Map<String, String> params = new HashMap<String, String>();
        params.put(M.b(54753), String.valueOf(SharePreferenceUtil.getDownloadMd5FailedCount()));
        params.put(
                M.b(54754), upgradeVersion);
        LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, M.b(54755), M.b(54756), M.b(54757), params);
        
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                String tag = M.b(103931);
            	LoggerFactory.getTraceLogger().info(tag, M.b(103932));
                // The inner runnable is executed directly on the main thread inside the posted
                // one. Its catch logs any failure to build or show the dialog.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Activity currentActivity = getMicroApplicationContext().getTopActivity().get();

                            UpdateRetryDialog.Builder builder = new UpdateRetryDialog.Builder(currentActivity);
                            builder.setTitle(ResourcesUtil.getString(R.string.retry_download_title));
                            builder.setMessage(ResourcesUtil.getString(R.string.upgrade_download_failed));
                            builder.setPositiveButton(ResourcesUtil.getString(R.string.retry_download),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface di, int i) {
                                            mDiskCacheService.remove(M.b(129830));
                                            retryDownloadOrNot(true, forceExitApp);
                                            writeRetryChoiceLog(M.b(129831));
                                        }
                                    });
                            // Only an optional upgrade gets a cancel button, which postpones
                            // through retryDownloadOrNot(false, ...). A forced upgrade offers
                            // retry alone.
                            if (!forceExitApp) {
                                builder.setNegativeButton(ResourcesUtil.getString(R.string.update_cancel),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface di, int i) {
                                                retryDownloadOrNot(false, forceExitApp);
                                                writeRetryChoiceLog(M.b(129461));
                                            }
                                        });
                            }

                            builder.show();
                            LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.OPENPAGE, M.b(103933), M.b(103934), M.b(103935),
                                    M.b(103936), upgradeVersion);
                        } catch (Throwable e) {
                        	LoggerFactory.getTraceLogger().info(tag, M.b(103937));
                        	LoggerFactory.getTraceLogger().error(tag, e);
                        }
                    }
                };
                runnable.run();
            }
        });
    }
    
}
