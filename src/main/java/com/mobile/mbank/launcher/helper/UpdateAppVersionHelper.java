/*
 * Checks for app upgrades, presents them, and downloads the new package. One shared instance holds
 * the popup, a downloading flag and a byte count. downloadNewestApp's listener writes these and
 * showUpdatePopupWindow reads them, so a popup opened mid-download starts in its progress state;
 * resetUpdateState clears all three after success and after most failures. checkAppVersion only
 * forwards the upgrade service's results to the caller, while showUpdatePopupWindow picks a
 * download URL by the word size from getSysBite and opens it through an Intent.
 */
package com.mobile.mbank.launcher.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.upgrade.service.mpaas.MPaaSCheckVersionService;
import com.alipay.mobile.upgrade.service.mpaas.impl.MPaaSCheckVersionServiceImpl;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.Listener.OnSingleCallBack;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.dialog.UpdateDialog;
import com.mobile.mbank.common.api.net.OkhttpHelper;
import com.mobile.mbank.common.api.utils.ActivityStackManager;
import com.mobile.mbank.common.api.utils.H5ActivityManager;
import com.mobile.mbank.common.api.utils.HandlerUtil;
import com.mobile.mbank.common.api.utils.Logcat;
import com.mobile.mbank.common.api.utils.PreferencesUtils;
import com.mobile.mbank.common.api.utils.StringUtils;
import com.mobile.mbank.common.api.utils.ToastUtil;
import com.mobile.mbank.common.api.utils.YnetAppUtils;
import com.mobile.mbank.launcher.utils.BackgroundExecutor;
import com.mobile.mbank.launcher.utils.PackageUtils;
import com.mobile.mbank.launcher.widget.popupwindow.UpdateVersionNewPopupWindow;
import com.mpaas.framework.adapter.api.MPFramework;

import app.scanner.StringTable;

import java.io.File;

public class UpdateAppVersionHelper {
    /**
     * Shared instance created by getInstance; the download listener and the popup both work
     * through it.
     */
    private static UpdateAppVersionHelper instance;
    private Context context;
    UpdateVersionNewPopupWindow popupWindow;
    /**
     * Set to true by each progress callback and cleared only in resetUpdateState;
     * showUpdatePopupWindow reads it to choose the progress view.
     */
    boolean downloading;
    /**
     * Last bytesRead from the download listener, passed to showDownLoading when a popup is opened
     * during a download.
     */
    long downloadedBytes;
    /**
     * Kept as a field so that the dialog's own OK listener can dismiss it.
     */
    UpdateDialog updateDialog = null;

    /**
     * The context argument is not stored here; getInstance sets the field after construction.
     */
    public UpdateAppVersionHelper(Context context) {

    }

    /**
     * True dismisses the popup, finishes every activity in both managers and exits the process
     * with status 0. False records through PreferencesUtils that the update was closed, and only
     * dismisses the popup. The popup's close listener supplies the flag.
     */
    private void handleUpdateDismiss(Boolean b) {
        if (b) {
            if (null != popupWindow) {
                popupWindow.dismiss();
            }
            H5ActivityManager.getInstance().finishAllActivity();
            ActivityStackManager.getInstance().finishAllActivity();
            System.exit(0);
        } else {
            PreferencesUtils.setCloseUpdate(true);
            if (null != popupWindow) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Creates the instance on first use, and on every call replaces its context with the one
     * given, so the field holds the most recent caller's context.
     */
    public static UpdateAppVersionHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AppCache.class) {
                instance = new UpdateAppVersionHelper(context);
            }
        }
        instance.context = context;
        return instance;
    }

    /**
     * Clears the download state so that the next popup opens in its normal view, and drops the
     * popup reference after dismissing it if it is showing.
     */
    final void resetUpdateState() {
        downloading = false;
        downloadedBytes = 0;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }

    /**
     * The OK button dismisses the popup and the dialog and finishes all activities. Unlike
     * handleUpdateDismiss, it does not call System.exit, and it leaves the download fields
     * untouched.
     */
    final void showDownloadFailedDialog(Activity activity) {
        updateDialog = new UpdateDialog.Builder(activity)
                .setTitle(activity.getString(R.string.title_tips))
                .setMessage(activity.getString(R.string.hiht_newversion_downloadfail))
                .setOkButton(activity.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        updateDialog.dismiss();
                        H5ActivityManager.getInstance().finishAllActivity();
                        ActivityStackManager.getInstance().finishAllActivity();
                    }
                }).build();
        updateDialog.show();
    }

    /**
     * A new service object is made on each call. Five of its callbacks pass upgradeRes to the
     * caller, together with whether upgradeRes.upgradeVersion is already the newest for the
     * activity. isUpdating, onException and startCheck only log, so the caller hears nothing in
     * those cases, and the enforce flag is never passed on.
     */
    public void checkAppVersion(Activity activity, final OnCheckVersionCallBack callback) {
        MPaaSCheckVersionService checkVersionService = new MPaaSCheckVersionServiceImpl();
        checkVersionService.setMPaaSCheckCallBack(new MPaaSCheckVersionService.MPaaSCheckCallBack() {
            @Override
            public void alreadyDownloaded(Activity activity, ClientUpgradeRes upgradeRes, boolean enforce) {
                LoggerFactory.getTraceLogger().debug(StringTable.get(58983),
                        StringTable.get(58982) + JSON.toJSONString(upgradeRes));
                if (callback != null) {
                    callback.onResult(YnetAppUtils.isNewestVersion(activity, upgradeRes.upgradeVersion), upgradeRes);
                }
            }

            @Override
            public void dealDataInValid(Activity activity, ClientUpgradeRes upgradeRes) {
                LoggerFactory.getTraceLogger().debug(StringTable.get(58985),
                        StringTable.get(58984) + JSON.toJSONString(upgradeRes));
                if (callback != null) {
                    callback.onResult(YnetAppUtils.isNewestVersion(activity, upgradeRes.upgradeVersion), upgradeRes);
                }
            }

            @Override
            public void dealHasNoNewVersion(Activity activity, ClientUpgradeRes upgradeRes) {
                LoggerFactory.getTraceLogger().debug(StringTable.get(58987),
                        StringTable.get(58986) + JSON.toJSONString(upgradeRes));
                if (callback != null) {
                    callback.onResult(YnetAppUtils.isNewestVersion(activity, upgradeRes.upgradeVersion), upgradeRes);
                }
            }

            @Override
            public void isUpdating() {
                LoggerFactory.getTraceLogger().debug(StringTable.get(58988),
                        StringTable.get(58989));
            }

            @Override
            public void onException(Throwable e) {
                LoggerFactory.getTraceLogger().error(StringTable.get(58990),
                        e.getMessage());
            }

            @Override
            public void onLimit(Activity activity, ClientUpgradeRes upgradeRes, String errorMessage) {
                LoggerFactory.getTraceLogger().debug(StringTable.get(58992),
                        StringTable.get(58991) + JSON.toJSONString(upgradeRes));
                if (callback != null) {
                    callback.onResult(YnetAppUtils.isNewestVersion(activity, upgradeRes.upgradeVersion), upgradeRes);
                }
            }

            @Override
            public void showUpgradeDialog(Activity activity, ClientUpgradeRes upgradeRes, boolean enforce) {
                LoggerFactory.getTraceLogger().debug(StringTable.get(58994),
                        StringTable.get(58993) + JSON.toJSONString(upgradeRes));
                if (callback != null) {
                    callback.onResult(YnetAppUtils.isNewestVersion(activity, upgradeRes.upgradeVersion), upgradeRes);
                }
            }

            @Override
            public void startCheck() {
                LoggerFactory.getTraceLogger().debug(StringTable.get(58995),
                        StringTable.get(58996));
            }
        });
        // Starts the check; results arrive only through the callback set above.
        checkVersionService.checkNewVersion(activity);
    }

    /**
     * Returns 64 or 32. It starts from 64 and keeps 64 if the application info cannot be read;
     * otherwise the native library directory decides, and a result of 32 can still be raised by
     * the ABI scan below. So 32 comes back only when neither the directory path nor any supported
     * ABI contains the keyword.
     */
    public int getSysBite() {
        String abiKeyword = StringTable.get(65160);
        int num = 64;
        try {
            Application application = MPFramework.getApplicationContext();
            ApplicationInfo appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);

            String soPath = appInfo.nativeLibraryDir;
            if (soPath != null && soPath.contains(abiKeyword)) {
                num = 64;
            } else {
                num = 32;
            }
        } catch (Exception e) {
            e.printStackTrace();
            num = 64;
        }
        // the native library folder may not reveal the ABI, so the device's supported ABIs are checked too
        if (num == 32) {
            try {
                String[] supportedAbis = Build.SUPPORTED_ABIS;
                for (String str : supportedAbis) {
                    if(str.contains(abiKeyword))
                        return 64;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return num;
    }

    public void showUpdatePopupWindow(Activity activity, ClientUpgradeRes upgradeRes) {
        // Status 203 or 206 forces the upgrade: resultStatus 206 gives isForce true, and 200 gives
        // false. A null response gives false, and the next overload then returns without showing
        // anything.
        boolean isForce = upgradeRes == null ? false : upgradeRes.resultStatus == 203 || upgradeRes.resultStatus == 206;
        //若服务端下发的需要强制升级
        showUpdatePopupWindow(activity, upgradeRes, isForce);
    }

    public void showUpdatePopupWindow(Activity activity, ClientUpgradeRes upgradeRes, boolean isForce) {
        if (upgradeRes == null) {
            return;
        }
        // A result of 64 prefers android64DownloadUrl, falling back to the generic downloadURL
        // when that is null or empty; a result of 32 always uses downloadURL.
        String downloadURL = null;
        if (getSysBite() == 64) {
            downloadURL = upgradeRes.android64DownloadUrl;
        } else {
            downloadURL = upgradeRes.downloadURL;
        }
        if (TextUtils.isEmpty(downloadURL)) {
            downloadURL = upgradeRes.downloadURL;
        }

        // downloadURL is reassigned above, so it is copied into a final variable for the anonymous
        // listener to capture.
        final String finalDownloadUrl = downloadURL;
        // A forced popup is not focusable and shows an exit label as its left text; an optional
        // popup is focusable and has no left text.
        UpdateVersionNewPopupWindow.Builder pBuilder = new UpdateVersionNewPopupWindow.Builder(activity)
                .setFocusable(!isForce)
                .setIntro(upgradeRes.guideMemo)
                .setVersionName(upgradeRes.upgradeVersion)
                .setIsForce(isForce)
                .setLeftText(isForce ? StringUtils.getStringByLocale(activity, R.string.exit_app) : null)
                .setUpdateButtonListener(new OnSingleCallBack() {
                    @Override
                    public void onCallBack(Object object) {
                        // Opens the URL through an Intent whose action comes from the string
                        // table. If startActivity throws, for instance because nothing can handle
                        // the Intent, the exception is only printed.
                        try {
                            Intent intent = new Intent(StringTable.get(58968),
                                    Uri.parse(finalDownloadUrl));
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        // Whatever boolean the popup passes on close goes straight to handleUpdateDismiss.
        pBuilder.setOnCloseClickListener(isLaunchFlag -> handleUpdateDismiss(isLaunchFlag));
        // The new popup replaces the field, so later progress callbacks and resetUpdateState act
        // on this one.
        popupWindow = pBuilder.build();
        // If a download is already running, the popup opens in its progress state at the last byte
        // count instead of its prompt.
        if (downloading) {
            popupWindow.showDownLoading(downloadedBytes);
        } else {
            popupWindow.show();
        }
    }

    /**
     * Runs the download on BackgroundExecutor. Progress updates the shared state and the popup,
     * and success installs the file and resets. Failure either shows the failure dialog or shows a
     * toast and resets, depending on showDialogOnFailure. An exception thrown by the download call
     * itself is handled through HandlerUtil.
     */
    public void downloadNewestApp(final String url, final String fileUrl, final String appName,
                                  final boolean showDialogOnFailure) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    OkhttpHelper.getInstance().download(url, fileUrl, appName, new OkhttpHelper.DownloadListener() {
                        @Override
                        public void downloadProgress(long bytesRead, long contentLength) {
                            // Both fields are written on whatever thread calls the listener, and
                            // the popup is updated only while it is showing.
                            downloading = true;
                            downloadedBytes = bytesRead;
                            if (popupWindow != null && popupWindow.isShowing()) {
                                popupWindow.setProgress(bytesRead);
                            }
                        }

                        @Override
                        public void downloadSuccess(final File file) {
                            // Uses whichever activity is on top when the download completes, not
                            // the one that started it.
                            Activity activity = LauncherApplicationAgent.getInstance().
                                    getMicroApplicationContext().getTopActivity().get();
                            PackageUtils.installAPK(activity, file.getAbsolutePath());

                            // The toast and the reset are run on the activity's UI thread because
                            // they touch views.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToastWithIcon(activity, 4,
                                            activity.getString(R.string.hiht_downloadsucesss), false);
                                    resetUpdateState();
                                }
                            });
                        }

                        @Override
                        public void downloadFailed() {
                            Activity activity = LauncherApplicationAgent.getInstance().
                                    getMicroApplicationContext().getTopActivity().get();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // In the dialog branch the download fields stay set, so until
                                    // something calls resetUpdateState, a new popup would still
                                    // open in its progress state.
                                    if (showDialogOnFailure) {
                                        showDownloadFailedDialog(activity);
                                    } else {
                                        ToastUtil.showToastWithIcon(activity, 4,
                                                activity.getString(R.string.hiht_downloadfail), false);
                                        resetUpdateState();
                                    }
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();

                    // Handed to HandlerUtil to run; here the state is reset before the dialog is
                    // shown, whereas downloadFailed's dialog branch does no reset.
                    HandlerUtil.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            resetUpdateState();
                            if (showDialogOnFailure) {
                                Activity activity = LauncherApplicationAgent.getInstance().
                                        getMicroApplicationContext().getTopActivity().get();
                                showDownloadFailedDialog(activity);
                            }
                        }
                    });

                    Logcat.e(StringTable.get(58425), StringTable.get(58424) + e.getMessage());
                }
            }
        });
    }

    /**
     * Receives YnetAppUtils.isNewestVersion's answer for upgradeRes.upgradeVersion, together with
     * the full upgrade response.
     */
    public interface OnCheckVersionCallBack {
        void onResult(boolean isNewestVersion, ClientUpgradeRes upgradeRes);
    }

}
