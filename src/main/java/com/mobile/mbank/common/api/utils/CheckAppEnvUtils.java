/*
 * Runs the app's startup security checks on a background IO thread: it fetches a scan data file,
 * runs a scanner over it, and checks for a VPN or proxy. The file path passes from
 * requestShieldScanFile through ShieldScanFileCallback, ShieldScanFileTask and
 * ShieldScanFileDownload. Each of these ends by handing IShieldScanFileCheckReady either a usable
 * path or null. A risky scan result sends a forbid message. A VPN or proxy is reported to the
 * server and, when requested, shown to the user in a dialog whose callbacks share lastDialogHash.
 */
package com.mobile.mbank.common.api.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.mobile.mbank.common.api.Listener.IShieldScanFileCheckReady;
import com.mobile.mbank.common.api.R;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.dialog.BaseDialog;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.ShieldScanFileBean;
import com.mobile.mbank.common.api.model.ShieldScanFileBodyBean;
import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.model.request.ShieldScanJsonReqBody;
import com.mobile.mbank.common.api.net.OkhttpHelper;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.common.api.rpc.request.ShieldScanJsonFileReq;
import com.mobile.mbank.common.api.rpc.request.ShieldScanParam;
import com.mpaas.framework.adapter.api.MPFramework;

import app.scanner.StringTable;
import scanner.ScanResult;
import scanner.ScanCallback;
import app.scanner.ScanLauncher;

import java.io.File;
import java.io.InputStream;

public class CheckAppEnvUtils {

    /**
     * Identity hash of the activity that is showing a forbid dialog; it is set to -1 when that
     * dialog is dismissed or fails to show, and starts at 0.
     */
    private static int lastDialogHash;


    /**
     * The file sits under the app cache directory. Whether it already exists is recorded now,
     * before the RPC, and that decides the fallback when later steps fail.
     */
    private static void requestShieldScanFile(Context context, @NonNull IShieldScanFileCheckReady iShieldScanFileCheckReady) {
        final String path = context.getCacheDir() + File.separator + StringTable.get(55209);
        final boolean fileExists = new File(path).exists();
        BaseRequest request = new ShieldScanJsonFileReq();
        request.setOperationType(StringTable.get(55210));
        // Casts the request body to ShieldScanParam; the file type sent is a string-table entry.
        ShieldScanJsonReqBody bodyData = ((ShieldScanParam) request._requestBody).bodyData;
        bodyData.fileType = StringTable.get(55211);
        RpcTaskHelper.getInstance().performTask(request, ShieldScanFileBean.class, new ShieldScanFileCallback(fileExists, iShieldScanFileCheckReady, path));
    }

    private static void runShieldScan(Context context) {
        try {
            requestShieldScanFile(context, new IShieldScanFileCheckReady() {
                @Override
                public void OnShieldScanReady(@Nullable String path) {
                    // A null or empty path means there is no usable file, so no scan starts.
                    if (!TextUtils.isEmpty(path)) {
                        ScanLauncher scanLauncher = new ScanLauncher();
                        scanLauncher.startScan(context, path, new ScanCallback() {
                            @Override
                            public void onMessage(String id) {

                            }

                            @Override
                            public void onResult(ScanResult result) {
                                // Only a risky result has any effect; the message text comes from
                                // the shield_content_tip resource, and 99000 is passed along with
                                // it.
                                if (result.isRisky()) {
                                    ExtendedObserverImplementation.getInstance().sendForbidMsg(ExtendedObserverImplementation.getInstance().getContext().getString(R.string.shield_content_tip), 99000);
                                }
                            }

                            @Override
                            public void onError(Throwable error) {

                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            // Catches only what requestShieldScanFile throws directly; the file handling and the
            // scan run later in callbacks on other IO tasks.
            e.printStackTrace();
        }
    }

    /**
     * The scan request is made first, but its follow-up work runs on separately scheduled IO
     * tasks, so netEnvCheck does not wait for the scanner. The network check runs here with no
     * dialog and no callback.
     */
    public static void onAppStart(final Context context) {
        ThreadUtils.getInstance().execute(TaskScheduleService.ScheduleType.IO, new Runnable() {
            @Override
            public void run() {
                runShieldScan(context);
                netEnvCheck(context, false, null);
            }
        });
    }

    public static void onAppFront(Context context) {
    }

    /**
     * Returns without showing anything when there is no top activity or it is finishing. The hash
     * check runs on the UI thread, as the dismiss callbacks do, so one activity gets at most one
     * forbid dialog at a time.
     */
    private static void showForbidDialog(final String content) {

        final Activity activity = H5ActivityManager.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing() == true) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    int hashCode = System.identityHashCode(activity);
                    // This activity already has the dialog. A different activity gets its own
                    // dialog and takes over the hash.
                    if (lastDialogHash != -1 && hashCode == lastDialogHash) {
                        return;
                    }
                    lastDialogHash = hashCode;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BaseDialog.Builder builder = new BaseDialog.Builder(activity);
                builder.setTitle(R.string.title_tips);
                builder.setContent(content);
                builder.setRightButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        try {
                            di.dismiss();
                        } catch (Exception e) {
                            // Clearing the hash here lets a later call show a new dialog when
                            // dismiss throws; a normal dismiss clears it through the dismiss
                            // listener instead.
                            lastDialogHash = -1;
                            e.printStackTrace();
                        }
                    }
                });
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        lastDialogHash = -1;
                    }
                });
                try {
                    builder.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A dialog that failed to show never triggers the dismiss listener, so the
                    // hash is cleared here to allow another attempt.
                    lastDialogHash = -1;
                }
            }
        });
    }

    public static void netEnvCheck(final Context context, final boolean needDialog, final OnNetEnvCehckCallback callback) {
        try {
            // Both helpers also store their flags in the shared BodCheckTools request body, which
            // reportEnv then sends. A null context is tolerated because both helpers catch their
            // own exceptions.
            final boolean isVpn = BodCheckTools.isVpn(context);
            final boolean isOpenProxy = BodCheckTools.isOpenProxy(context);
            if (isOpenProxy || isVpn) {
                try {
                    // For the message text only, a null context falls back to the top activity and
                    // then to the application context.
                    final Context actualContext = context == null ? H5ActivityManager.getInstance().getTopActivity() : context;
                    final String content = actualContext == null ? MPFramework.getApplicationContext().getString(R.string.shield_content_net_close) : actualContext.getString(R.string.shield_content_net_close);
                    // Two different string-table results record whether a dialog was requested;
                    // the report is sent with no listener.
                    BodCheckTools.reportEnv(needDialog ? StringTable.get(55212) : StringTable.get(55213), null);
                    if (needDialog) {
                        showForbidDialog(content);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The callback receives both flags even when neither was found.
            if (callback != null) {
                callback.onCheckResult(isVpn, isOpenProxy);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnNetEnvCehckCallback {
        void onCheckResult(boolean isVpn, boolean isProxy);
    }

    /**
     * Carries the file state from before the request to the response handlers. Both handlers hand
     * their work to an IO task instead of running it in the RPC callback.
     */
    static class ShieldScanFileCallback implements IResponseCallback<ShieldScanFileBean> {
        final IShieldScanFileCheckReady ready;
        final boolean fileExists;
        final String path;



        @Override
        public void onFailure(int errorCode, String errorMessage) {
            ThreadUtils.getInstance().execute(TaskScheduleService.ScheduleType.IO, new Runnable() {
                @Override
                public void run() {
                    // When the RPC fails, an earlier downloaded file is still scanned if it
                    // exists; otherwise null stops the scan.
                    ready.OnShieldScanReady(fileExists ? path : null);
                }
            });
        }

        @Override
        public void onResponse(final ShieldScanFileBean response) {
            ThreadUtils.getInstance().execute(TaskScheduleService.ScheduleType.IO, new ShieldScanFileTask(this, response));
        }

        ShieldScanFileCallback(boolean exists, IShieldScanFileCheckReady iShieldScanFileCheckReady, String path) {
            fileExists = exists;
            ready = iShieldScanFileCheckReady;
            this.path = path;
        }
    }

    /**
     * Decides whether the cached file is current. The server path gets its prefix replaced and a
     * meta-data base prepended. If the result equals the stored last path and the file exists, the
     * cached file is used; otherwise the file is downloaded to the same cache path.
     */
    static class ShieldScanFileTask implements Runnable {



        @Override
        public void run() {
            BaseResponseBean bean = fileBean;
            if (bean != null && bean.body != null && !TextUtils.isEmpty(((ShieldScanFileBodyBean) bean.body).filePath)) {
                String filePath = ((ShieldScanFileBodyBean) bean.body).filePath;
                String strLocalFileDir = StringTable.get(101121);
                // Only the first match is replaced, and replaceFirst treats the table string as a
                // regular expression.
                if (filePath.startsWith(strLocalFileDir)) {
                    filePath = filePath.replaceFirst(strLocalFileDir, StringTable.get(101122));
                }
                // Prepends a meta-data value, which gives the download URL; this full value is
                // what gets compared with the stored path.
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
                // The response has no file path, so the existing file is used if there is one.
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

    /**
     * Ends the chain after a download: success records the URL so a later start can skip the
     * download, and failure falls back the same way as an RPC failure.
     */
    static class ShieldScanFileDownload implements OkhttpHelper.DownloadCallBack {
        final ShieldScanFileTask parent;
        final String filePath;

        @Override
        public void downloadSuccess(InputStream inputStream, String filename) {
            // The URL is stored only after a successful download, so a failed download never marks
            // a URL as current.
            AppCache.getInstance().putStorageData(StringTable.get(95452), filePath);
            parent.outer.ready.OnShieldScanReady(parent.outer.path);
        }

        @Override
        public void downloadFailed() {
            parent.outer.ready.OnShieldScanReady(parent.outer.fileExists ? parent.outer.path : null);
        }

        ShieldScanFileDownload(ShieldScanFileTask runnable, String filePath) {
            parent = runnable;
            this.filePath = filePath;
        }
    }
}
