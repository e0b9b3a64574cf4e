/*
 * Checks for a client upgrade through CheckNewVersionBiz, then either returns a status code to the
 * caller or runs the user-facing flow of progress dialog, toasts and upgrade prompt. One
 * ClientUpgradeRes is fetched lazily and cached in a field shared by checkHasNewVersion,
 * checkNewVersion and getClientUpgradeRes, so whichever of them runs first decides the response
 * the others reuse; a null result is fetched again on the next call. The interactive check runs on
 * a background executor and sorts the response into new version, invalid data or no new version.
 * For a new version it posts dialog work to the main thread. That prompt is one of two dialogs,
 * chosen by UpdateUtils.checkUpgradePackageState: one whose confirm button installs a local APK
 * file, and one whose confirm button starts a download through UpdateServices.
 */
package com.alipay.mobile.upgrade.service.normal.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alipay.mobile.android.security.upgrade.R;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeCpuSelectorHelper;
import com.alipay.mobile.android.security.upgrade.log.LoggerUtils;
import com.alipay.mobile.android.security.upgrade.log.mainlink.MainLinkRecorder;
import com.alipay.mobile.android.security.upgrade.service.UpdatePackageManager;
import com.alipay.mobile.android.security.upgrade.service.UpdateServices;
import com.alipay.mobile.android.security.upgrade.util.ResourcesUtil;
import com.alipay.mobile.android.security.upgrade.util.SharePreferenceUtil;
import com.alipay.mobile.android.security.upgrade.util.UpdateUtils;
import com.alipay.mobile.android.security.upgrade.util.UpgradeConstants;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.BizType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.utils.SdkVersionUtil;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.upgrade.service.CheckNewVersionBiz;
import com.alipay.mobile.upgrade.service.normal.CheckVersionService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

public class CheckVersionServiceImpl implements CheckVersionService {
    protected static final String TAG = null;

    /** 检测后返回的ClientUpgradeRes对象 */
    private ClientUpgradeRes mClientUpgradeRes;

    // 将本类注册到字符串表
    static {
        // Runs once, at class initialization, so it comes before every StringTable.get call made
        // by the methods below.
        StringTable.load(CheckVersionServiceImpl.class, 2888);
    }

    /**
     * Returns HAS_NEW_VERSION only when the cached or newly fetched response has a new-version
     * status, UpdateUtils accepts its netType and its RPC data passes validation. A new-version
     * response with invalid data gives HAS_SOME_ERROR; a rejected network or any other status
     * keeps HAS_NO_NEW_VERSION. No UI is shown here.
     */
    @Override
    public int checkHasNewVersion() {
        String trace = StringTable.get(20718);
        int result = UpgradeConstants.HAS_NO_NEW_VERSION;
        try {
            // Fetches only when nothing is cached, so a successful earlier fetch is reused and not
            // queried again. A null result leaves the field null, and the next call tries again.
            if (mClientUpgradeRes == null) {
                LoggerFactory.getTraceLogger().debug(trace, StringTable.get(20719));
                // 获取更新的数据
                mClientUpgradeRes = new CheckNewVersionBiz().checkNewVersion();
                LoggerFactory.getTraceLogger().debug(trace, (mClientUpgradeRes == null) ? StringTable.get(20720) : StringTable.get(20721) + mClientUpgradeRes.resultStatus);
            }

            // Example: resultStatus 203 on an accepted network with valid data yields
            // HAS_NEW_VERSION, while the same status on a rejected network skips this block and
            // keeps HAS_NO_NEW_VERSION.
            if (hasNewVersion(mClientUpgradeRes) && UpdateUtils.checkNetWorkCondition(mClientUpgradeRes.netType)) {
                if (UpdateUtils.checkRPCDataIsValid(mClientUpgradeRes)) {
                    // 有新版本且网络条件符合
                    result = UpgradeConstants.HAS_NEW_VERSION;
                    // Hands the accepted response to
                    // UpdateServices.updateUpgradeInfoCacheForSilent; this line is reached only
                    // after validation, so a response with invalid data is never handed over.
                    updateSilentUpgradeInfo();
                } else {
                    result = UpgradeConstants.HAS_SOME_ERROR;
                }
            }
        } catch (RpcException e) {
            // RpcException is caught before Throwable so RPC failures are logged with their own
            // message; both catch blocks map to HAS_SOME_ERROR.
            result = UpgradeConstants.HAS_SOME_ERROR;
        	LoggerFactory.getTraceLogger().error(trace, StringTable.get(20723), e);
        } catch (Throwable e) {
            result = UpgradeConstants.HAS_SOME_ERROR;
            LoggerFactory.getTraceLogger().error(trace, StringTable.get(20722), e);
        } 
        
        return result;
    }

    /**
     * Returns at once: the whole check runs on the NORMAL executor of TaskScheduleService, and
     * only the prompt display is later posted to the main thread by dealHasNewVersion. The
     * activity and drawable are carried through to the dialog builders.
     */
    @Override
	public void checkNewVersion(final Activity activity, final Drawable drawable) {
        TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {

            @Override
            public void run() {
                String trace = StringTable.get(51710);
                try {
                    UpdateServices updateServices = (UpdateServices) LauncherApplicationAgent.getInstance()
                            .getMicroApplicationContext().getExtServiceByInterface(UpdateServices.class.getName());
                    // 判断升级服务是否可用
                    if (updateServices == null) {
                        // No progress dialog has been shown yet at this point, so returning
                        // silently leaves nothing to dismiss.
                        LoggerFactory.getTraceLogger().debug(trace, StringTable.get(51711));
                        return;
                    }
                    // 判断是否正在升级中
                    if (updateServices.isUpdating()) {
                        // While UpdateServices reports an update in progress, the user gets a
                        // toast and no check is made.
                        LauncherApplicationAgent.getInstance().getMicroApplicationContext().Toast(
                                ResourcesUtil.getString(R.string.alipay_downloading_new_app), Toast.LENGTH_LONG);
                        return;
                    }

                    // From here on every path dismisses this progress dialog: dealHasNewVersion,
                    // dealDataInValid and the 201 branch of dealHasNoNewVersion each do so, and
                    // the catch block covers exceptions.
                    LauncherApplicationAgent.getInstance().getMicroApplicationContext().showProgressDialog(
                            ResourcesUtil.getString(R.string.about_check_new_app));
                    if (mClientUpgradeRes == null) {
                        LoggerFactory.getTraceLogger().debug(trace, StringTable.get(51712));
                        CheckNewVersionBiz checkNewVersionBiz = new CheckNewVersionBiz();
                        mClientUpgradeRes = checkNewVersionBiz.checkNewVersion();
                    }

                    // A new-version status on a network that UpdateUtils rejects falls through to
                    // dealHasNoNewVersion. Since that status is not 201, the user then sees the
                    // invalid-data message rather than the up-to-date message.
                    if (hasNewVersion(mClientUpgradeRes) && UpdateUtils.checkNetWorkCondition(mClientUpgradeRes.netType)) {
                        if (UpdateUtils.checkRPCDataIsValid(mClientUpgradeRes)) {

                            // Called before dealHasNewVersion, so the UpdateServices cache is
                            // updated even when no dialog ends up being shown.
                            updateSilentUpgradeInfo();
                            // 有新版本且网络条件符合
                            dealHasNewVersion(activity, drawable);
                        } else {
                            dealDataInValid();
                        }

                    } else {
                        dealHasNoNewVersion();
                    }
                    
                } catch (Throwable e) {
                	// Dismisses here because the failure may have come after showProgressDialog.
                	// Exceptions thrown later inside the runnable posted to the main thread are
                	// not caught by this block.
                	LauncherApplicationAgent.getInstance().getMicroApplicationContext().dismissProgressDialog();
                    LoggerFactory.getTraceLogger().error(trace, StringTable.get(51713), e);
                }
                
            }
        });
    }

    /**
     * Writes a monitor record that uses the same string for its last two fields, then logs, shows
     * the about_serve_system_business toast and dismisses the progress dialog. It is also reached
     * from dealHasNoNewVersion for any status other than 201, including a null response.
     */
    private void dealDataInValid() {
        // 写入监控
        String monitorValue = StringTable.get(20682);
        LoggerUtils.writeUpdateMonitorLog(
        		StringTable.get(20679),
        		StringTable.get(20680),
        		StringTable.get(20681), 
        		monitorValue, 
        		monitorValue);
        LoggerFactory.getTraceLogger().debug(StringTable.get(20683), StringTable.get(20684));
        String message =  ResourcesUtil.getString(R.string.about_serve_system_business);
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .Toast(message, Toast.LENGTH_LONG);

        LauncherApplicationAgent.getInstance().getMicroApplicationContext().dismissProgressDialog();
    }

    /**
     * Treats exactly the statuses 202, 203, 204 and 206 as a new version, and null as false. The
     * parameter shadows the field, so the caller decides which response is tested.
     */
    private boolean hasNewVersion(ClientUpgradeRes mClientUpgradeRes) {
        boolean result = false;

        if (mClientUpgradeRes != null
                && (mClientUpgradeRes.resultStatus == 202
                || mClientUpgradeRes.resultStatus == 203
                || mClientUpgradeRes.resultStatus == 204
                || mClientUpgradeRes.resultStatus == 206))
        {
            result = true;
        }

        LoggerFactory.getTraceLogger().debug(StringTable.get(20688), StringTable.get(20687) + result);
        return result;
    }

    /**
     * 初始化监控埋点信息
     * @param upgradeVersion
     */
    private void reportClickInstall(String upgradeVersion) {
        // Called only from the install button of the dialog built by updateSilentAlertDialog.
        // upgradeVersion goes into the monitor record's parameter map and into SharedPreferences
        // below.
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringTable.get(20689), upgradeVersion);
        // 写入监控
        LoggerUtils.writeUpdateMonitorLog(
        		StringTable.get(20690),
        		StringTable.get(20691),
        		StringTable.get(20692), params);
        // 将点击安装时的版本写入SharedPreferences
        String packageVersion = AppInfo.getInstance().getmProductVersion();
        // An empty or null product version writes nothing to SharedPreferences.
        if (!TextUtils.isEmpty(packageVersion)) {
            SharePreferenceUtil.setClickInstallCurrentVersion(packageVersion);
        }
        // 将点击安装时的目标版本写入SharedPreferences
        if (!TextUtils.isEmpty(upgradeVersion)) {
            // As with the current version, an empty target version writes nothing.
            SharePreferenceUtil.setClickUpgradeTargetVersion(upgradeVersion, 11);
        }
    }

    /**
     * 显示对话框
     */
    private void dealHasNewVersion(final Activity activity, final Drawable drawable) {
    	// Computed on the calling background thread before posting, so only the resulting state
    	// travels to the main thread. State 1 suppresses the prompt, 2 selects showSilentDialog,
    	// and any other value selects showNormalDialog.
    	final int upgradePackageState = UpdateUtils.checkUpgradePackageState(mClientUpgradeRes);
        // 在UI线程中执行
        Handler mhandler = new Handler(Looper.getMainLooper());
        // Android dialogs must be created on the main thread, hence the post through a Handler
        // bound to the main Looper.
        mhandler.post(new Runnable() {
            @Override
            public void run() {
                // Reads the shared field at the time the runnable runs, not a captured copy, and
                // does nothing if it is null by then.
                if (mClientUpgradeRes == null) {
                    return;
                }
                
                // Stored before the activity and state checks, so the upgrade version is recorded
                // even when no dialog is shown.
                SharePreferenceUtil.setUpgradeVersion(mClientUpgradeRes.upgradeVersion);
                String trace = StringTable.get(51660);
                // A missing or finishing activity cannot host a dialog, so the prompt is dropped
                // with an info log.
                if (activity == null || activity.isFinishing()) {
                    LoggerFactory.getTraceLogger().info(trace, StringTable.get(51662));
                    return;
                }

                if (1 == upgradePackageState) {
					LoggerFactory.getTraceLogger().info(trace, StringTable.get(51661));
                    return;
                }

                if (2 == upgradePackageState) {
                    // 展示静默升级通知
                    showSilentDialog(mClientUpgradeRes, activity, drawable);
                } else {
                    // 展示非静默升级通知
                    showNormalDialog(mClientUpgradeRes, activity, drawable);
                }
            }
        });
        // Runs on the background thread straight after posting, without waiting for the posted
        // runnable to execute.
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().dismissProgressDialog();
    }

    /**
     * 没有新版本的情况处理
     */
    private void dealHasNoNewVersion() {
        // Only status 201 counts as up to date, giving a toast and a dismissal. Every other case,
        // including a null response or a new-version status rejected for its network, goes to
        // dealDataInValid, which also dismisses the dialog.
        if (mClientUpgradeRes != null && mClientUpgradeRes.resultStatus == 201) {
            String message =  ResourcesUtil.getString(R.string.about_is_new_client);
            LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .Toast(message,Toast.LENGTH_LONG);
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().dismissProgressDialog();
        } else {
            // 写入监控
            dealDataInValid();
            // Logged after dealDataInValid has already shown its toast and dismissed the progress
            // dialog.
            LoggerFactory.getTraceLogger().debug(StringTable.get(20685), StringTable.get(20686));
        }

    }

    /**
     * 显示非静默升级通知
     * @param clientUpgradeRes
     * @param activity
     * @param drawable
     */
    protected void showNormalDialog(ClientUpgradeRes clientUpgradeRes, Activity activity, Drawable drawable) {
        // Builds the texts for the prompt whose confirm button starts a download. An empty
        // guideMemo is replaced by a fixed StringTable entry. Otherwise every match of a
        // StringTable pattern is replaced, because String.replaceAll treats its first argument as
        // a regular expression.
        String title = ResourcesUtil.getString(R.string.about_update_find_new_version);
        String memo = clientUpgradeRes.guideMemo;
        if (TextUtils.isEmpty(memo)) {
            memo = StringTable.get(20728);  
        } else {
        	memo = memo.replaceAll(StringTable.get(20729), StringTable.get(20730));
        }
        String positiveTxt = ResourcesUtil.getString(R.string.about_update_now).toString();
        String negativeTxt = ResourcesUtil.getString(R.string.about_update_next_time_to_choice);

        updateNormalAlertDialog(activity, clientUpgradeRes, title, memo, positiveTxt, negativeTxt,drawable);
    }
    
    /**
     * 显示静默升级通知
     * @param clientUpgradeRes
     * @param activity
     * @param drawable
     */
    protected void showSilentDialog(ClientUpgradeRes clientUpgradeRes, Activity activity, Drawable drawable) {
        // Reads the title through the activity's resources, so activity must be non-null;
        // dealHasNewVersion checks this before calling here.
        String title = activity.getResources().getString(R.string.about_silent_update_find_new_version);
        String memo = clientUpgradeRes.guideMemo;
        // Handles the memo the same way as showNormalDialog, but with its own StringTable entries.
        if (TextUtils.isEmpty(memo)) {
            memo = StringTable.get(20731);
        } else {
        	memo = memo.replaceAll(StringTable.get(20732), StringTable.get(20733));
        }
        String positiveTxt = ResourcesUtil.getString(R.string.silent_update_install);
        String negativeTxt = ResourcesUtil.getString(R.string.silent_update_next_time);
        updateSilentAlertDialog(activity, clientUpgradeRes, title, memo, positiveTxt, negativeTxt,drawable);
    }

    /**
     * Returns the shared cached response, fetching it first if absent. Failures are only logged,
     * so the caller gets null when no response could be fetched. Calling this first fills the
     * cache that checkHasNewVersion and checkNewVersion later reuse.
     */
    @Override
    public ClientUpgradeRes getClientUpgradeRes() {
        String trace = StringTable.get(20724);
        if (mClientUpgradeRes == null) {
            try {
                LoggerFactory.getTraceLogger().debug(trace, StringTable.get(20725));
                // 获取更新的数据
                CheckNewVersionBiz checkNewVersionBiz = new CheckNewVersionBiz();
                mClientUpgradeRes = checkNewVersionBiz.checkNewVersion();
            } catch (RpcException e) {
                LoggerFactory.getTraceLogger().error(trace, StringTable.get(20727), e);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(trace, StringTable.get(20726), e);
            }
        }
        // 如果mClientUpgradeRes已经生成，则直接返回
        return mClientUpgradeRes;
    }

    /**
     * 通知主动检查升级的参数信息
     */
    private void updateSilentUpgradeInfo() {
        // Looks the service up on every call. When either the service or the cached response is
        // missing, nothing is handed over and no error is raised.
        UpdateServices updateService = (UpdateServices) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(UpdateServices.class.getName());
        if (updateService != null && mClientUpgradeRes != null) {
            updateService.updateUpgradeInfoCacheForSilent(mClientUpgradeRes);
        }
    }

    /**
     * 显示非静默升级提示框
     * @param activity
     * @param result
     * @param title
     * @param memo
     * @param positiveTxt
     * @param negativeTxt
     * @param drawable
     */
    private void updateNormalAlertDialog(final Activity activity, final ClientUpgradeRes result, String title, String memo,
            String positiveTxt, String negativeTxt, Drawable drawable) {
        // Shows the prompt through UpdateServices.alert and then writes the exposure logs. Any
        // exception while building or showing the prompt is caught below and only logged.
        String logTag = StringTable.get(20693);
        String trace = StringTable.get(20694);
        try {
            final String sdkVersion = SdkVersionUtil.getVersion(StringTable.get(20695));
            final HashMap<String, String> map = new HashMap<String, String>();
            // The status goes in as a string, and this one map is reused by the exposure log and
            // by both button logs.
            map.put(StringTable.get(20696), "" + result.resultStatus);
            final UpdateServices updateService = (UpdateServices) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().getExtServiceByInterface(UpdateServices.class.getName());
            // Returning true consumes every key event, Back included, so the dialog can only be
            // left through its two buttons.
            DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            };

            Bundle metaInfo = new Bundle();
            metaInfo.putString(StringTable.get(20697), StringTable.get(20698));

            updateService.alert(activity, drawable, title, memo, positiveTxt, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LoggerFactory.getMpaasLogger().behavior(StringTable.get(50583), BizType.UPGRADE, sdkVersion, map);
                    
                    Behavor positivebehavor = new Behavor();
                    positivebehavor.setSeedID(StringTable.get(50584));
                    positivebehavor.setUserCaseID(StringTable.get(50585));
                    positivebehavor.setRefViewID(StringTable.get(50586));
                    positivebehavor.addExtParam(StringTable.get(50587), result.upgradeVersion);
                    LoggerFactory.getBehavorLogger().click(positivebehavor);
                    
                    Bundle metaInfo = new Bundle();
                    metaInfo.putString(StringTable.get(50588), result.upgradeVersion);
                    // Starts the download with the URL and full MD5 that UpgradeCpuSelectorHelper
                    // picks for this response, passing the target version in a fresh Bundle. The
                    // response is then cached for retry and the dialog state reset, in that order.
                    updateService.update(UpgradeCpuSelectorHelper.getDownloadURL(result),
                            UpgradeCpuSelectorHelper.getFullMd5(result), false, metaInfo);
                    updateService.updateCacheJustForRetry(result);
                    updateService.reInitUpdateDialog();
                }
            }, negativeTxt, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LoggerFactory.getMpaasLogger().behavior(StringTable.get(50571), BizType.UPGRADE, sdkVersion, map);
                    
                    Behavor cancelbehavor = new Behavor();
                    cancelbehavor.setSeedID(StringTable.get(50572));
                    cancelbehavor.setUserCaseID(StringTable.get(50573));
                    cancelbehavor.setRefViewID(StringTable.get(50574));
                    cancelbehavor.addExtParam(StringTable.get(50575), result.upgradeVersion);
                    LoggerFactory.getBehavorLogger().click(cancelbehavor);
                    
                    // Dismisses the dialog before reInitUpdateDialog resets the UpdateServices
                    // dialog state.
                    dialog.dismiss();
                    updateService.reInitUpdateDialog();
                    LoggerFactory.getTraceLogger()
                            .debug(StringTable.get(50576), StringTable.get(50577));
                }
            }, onKeyListener, false, metaInfo);

            // These exposure records run once alert has returned, that is, when the dialog was
            // requested and not when a button is pressed.
            LoggerFactory.getMpaasLogger().behavior(StringTable.get(20699), BizType.UPGRADE, sdkVersion, map);
            LoggerFactory.getTraceLogger().debug(trace, StringTable.get(20700));
            // Ends the main-link phase and commits the record under the same logTag; both happen
            // only if the alert call did not throw.
            MainLinkRecorder.getInstance().endLinkRecordPhase(logTag, StringTable.get(20701));
            MainLinkRecorder.getInstance().commitLinkRecord(logTag);
        
            Behavor behavor = new Behavor();
            behavor.setUserCaseID(StringTable.get(20702));
            behavor.setSeedID(StringTable.get(20703));
            behavor.setViewID(StringTable.get(20704));
            behavor.addExtParam(StringTable.get(20705), result.upgradeVersion);
            LoggerFactory.getBehavorLogger().openPage(behavor);
        
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(trace, StringTable.get(20706), e);
        }

    }
    
    /**
     * 显示静默升级提示框
     * @param activity
     * @param result
     * @param title
     * @param memo
     * @param positiveTxt
     * @param negativeTxt
     * @param drawable
     */
    private void updateSilentAlertDialog(final Activity activity, final ClientUpgradeRes result, String title, String memo,
            String positiveTxt, String negativeTxt, Drawable drawable) {
        // Builds the same kind of dialog as updateNormalAlertDialog, but the confirm button
        // installs a local APK instead of downloading. It writes monitor records at exposure and
        // on each button, but no main-link or openPage records.
        try {
            final String sdkVersion = SdkVersionUtil.getVersion(StringTable.get(20707));
            final HashMap<String, String> map = new HashMap<String, String>();
            map.put(StringTable.get(20708), "" + result.resultStatus);
            final UpdateServices updateService = (UpdateServices) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().getExtServiceByInterface(UpdateServices.class.getName());
            // Consumes every key event, so Back cannot close this prompt either.
            DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            };

            Bundle metaInfo = new Bundle();
            metaInfo.putString(StringTable.get(20709), StringTable.get(20710));

            updateService.alert(activity, drawable, title, memo, positiveTxt, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LoggerFactory.getMpaasLogger().behavior(StringTable.get(50319), BizType.UPGRADE, sdkVersion, map);
                    // 写入监控
                    String version = result.upgradeVersion;
                    LoggerUtils.writeUpdateMonitorLog(
                    		StringTable.get(50320),
                    		StringTable.get(50321),
                    		StringTable.get(50322), 
                    		StringTable.get(50323),  
                    		version);
                    
                    // Records the install click and the current and target versions before the
                    // install starts.
                    reportClickInstall(result.upgradeVersion);
                    
                    // Installs the APK file that UpdatePackageManager maps to the target version.
                    // Unlike the other dialog, no download is started and the retry cache is not
                    // updated.
                    UpdateUtils.installApk(UpdatePackageManager.getInstance().getUpgradeApkFilePath(result.upgradeVersion));
                    updateService.reInitUpdateDialog();
                }
            }, negativeTxt, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LoggerFactory.getMpaasLogger().behavior(StringTable.get(50288), BizType.UPGRADE, sdkVersion, map);
                    // 写入监控
                    String version = result.upgradeVersion;
                    LoggerUtils.writeUpdateMonitorLog(
                    		StringTable.get(50289),
                    		StringTable.get(50290),
                    		StringTable.get(50291), 
                    		StringTable.get(50292),  
                    		version);
                    // Unlike the confirm button, the cancel button dismisses the dialog itself
                    // before resetting the dialog state.
                    dialog.dismiss();
                    updateService.reInitUpdateDialog();
                }
            }, onKeyListener, false, metaInfo);

            LoggerFactory.getMpaasLogger().behavior(StringTable.get(20711), BizType.UPGRADE, sdkVersion, map);
            
            // 写入监控
            String version = result.upgradeVersion;
            // Exposure monitor record, written only after alert has returned without throwing.
            LoggerUtils.writeUpdateMonitorLog(
            		StringTable.get(20712),
            		StringTable.get(20713),
            		StringTable.get(20714), 
            		StringTable.get(20715),  
            		version);
        } catch (Throwable e) {
        	LoggerFactory.getTraceLogger().error(StringTable.get(20716), StringTable.get(20717), e);
        }
    }
}
