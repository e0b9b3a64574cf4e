/*
 * Runs the QR-scan flow: checks the camera permission, explains and requests it, starts the scan
 * service, and routes each scan result to an H5 page or an error dialog. startScan stores the
 * activity, the scan parameter and the H5 service in static fields that the permission callback
 * and the result listener read later, so startScan has to run before either of them. A missing
 * permission goes through the explanation popup, then a request with code 3033, then
 * onRequestPermissionsResult, which starts the scan only when every result was granted. The two
 * dialog helpers let the user rescan with a given service and listener or go on to a scanned URL.
 */
package com.mobile.mbank.launcher.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.alipay.mobile.framework.permission.RequestPermissionsResultCallback;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.dialog.BaseDialog;
import com.mobile.mbank.common.api.model.ATMFPSBean;
import com.mobile.mbank.common.api.model.ATMFPSBeanUtil;
import com.mobile.mbank.common.api.popupwindow.PermissionExplainPop;
import com.mobile.mbank.common.api.service.H5NebulaHeplerService;
import com.mobile.mbank.common.api.service.ScanService;
import com.mobile.mbank.common.api.utils.PermissionsUtil;
import com.mobile.mbank.common.api.utils.StringUtils;
import com.mobile.mbank.common.api.utils.UrlUtils;
import com.mobile.mbank.loginBundle.loginutil.CommenOnActivityResult;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

import java.util.Map;
import java.util.ServiceLoader;

public class ScanBusinessUtil implements RequestPermissionsResultCallback {

    public static final int PERMISSION_REQUEST_CODE = 0;
    /**
     * Set by startScan and read by onRequestPermissionsResult; being static, it holds the activity
     * from the most recent startScan.
     */
    private static Activity activity;
    private static String scanParam;
    /**
     * Shared by the result listener and openSkipDialog; openSkipDialog loads it itself if it is
     * still null.
     */
    private static H5NebulaHeplerService h5Service;
    private static PermissionExplainPop permissionExplainPop;
    /**
     * Instance field, unlike the others: it is set only on the object that receives the permission
     * callback, and only to true.
     */
    private boolean permissionDenied;

    static {
        StringTable.init(ScanBusinessUtil.class, 3751);
    }


    /**
     * 启动扫码，先检查权限
     */
    public static void startScan(Context context, String scanParam) {
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException.
        h5Service = ServiceLoader.load(H5NebulaHeplerService.class).iterator().next();
        activity = (Activity) context;
        ScanBusinessUtil.scanParam = scanParam;
        checkCameraPermission(activity);
    }

    /**
     * 是否开启摄像头权限，如果没有开启就去开启权限，如果开启了就可以直接启动
     */
    private static void checkCameraPermission(Activity activity) {
        // Any result other than PERMISSION_GRANTED shows the explanation popup instead of
        // scanning.
        if (PermissionsUtil.checkPermissionlowVersion(activity, StringTable.get(20993)) != PackageManager.PERMISSION_GRANTED) {
            showPermissionExplain(activity);
            return;
        }
        startScanService(activity);
    }

    /**
     * 弹出权限解释的弹窗
     */
    private static void showPermissionExplain(Activity activity) {
        permissionExplainPop = new PermissionExplainPop();
        permissionExplainPop.setClickListener(new PermissionExplainPop.ClickListener() {
            @Override
            public void agree() {
                // Only agreeing in the popup triggers the system permission request; this listener
                // handles no other popup outcome.
                requestCameraPermission(activity);
            }
        });
        // The title and the camera section are set after showDialog, on the popup that is already
        // showing.
        permissionExplainPop.showDialog(activity);
        permissionExplainPop.setTitle(activity.getString(R.string.permission_title));
        permissionExplainPop.setCameraVisiable();
    }


    /**
     * The listener is built on every call so that it uses the context given to this call.
     */
    private static void startScanService(Context context) {
        // The iterator's next throws NoSuchElementException when no ScanService is registered,
        // before the null check is reached.
        ScanService scanService = ServiceLoader.load(ScanService.class).iterator().next();
        if (null != scanService) {
            ScanService.ScanResultBackListener resultListener = new ScanService.ScanResultBackListener() {
                @Override
                public void onSuccess(String result) {
                    // Results that contain neither of the two markers are reported as unsupported.
                    // Inside this branch the order counts: the third marker is checked first, then
                    // UnionPay, and only then the currency.
                    if (result.contains(StringTable.get(36460))
                            || result.contains(StringTable.get(36462))) {
                        if (result.contains(StringTable.get(36463))) {
                            String pageUrl = StringTable.get(36464) + result;
                            h5Service.startH5Page(context, pageUrl);
                        } else if (ATMFPSBeanUtil.isUnionPay(result)) { //银联支付，优先处理
                            String uPayQRCodeStr = StringTable.get(36465) + result;
                            h5Service.startH5Page(context, uPayQRCodeStr);
                        } else {
                            ATMFPSBean atmfpsBean = new ATMFPSBean();
                            try {
                                // A parse failure is only printed, so the bean keeps whatever
                                // values it already held and its currency decides the branch
                                // below.
                                ATMFPSBeanUtil.getCode(result, atmfpsBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String currency = atmfpsBean.TransactionCurrency;
                            // Only the two accepted currencies open the page; any other value,
                            // including one left unset after a failed parse, shows the unsupported
                            // dialog.
                            if (StringTable.get(36466).equals(currency) || StringTable.get(36467).equals(currency)) {
                                String pageUrl = StringTable.get(36468) + result;
                                h5Service.startH5Page(context, pageUrl);
                            } else {
                                CommenOnActivityResult.showDialog(context, StringUtils.getStringByLocale(context, R.string.title_tips), StringTable.get(36461), StringUtils.getStringByLocale(context, R.string.the_qr_code_you_scan_is_not_supported),
                                        StringUtils.getStringByLocale(context, R.string.ok));
                                return;
                            }
                        }
                    } else {
                        CommenOnActivityResult.showDialog(context, StringUtils.getStringByLocale(context, R.string.title_tips), StringTable.get(36461), StringUtils.getStringByLocale(context, R.string.the_qr_code_you_scan_is_not_supported),
                                StringUtils.getStringByLocale(context, R.string.ok));
                    }
                }

                @Override
                public void onFail(String info, Context context) {
                    // The dialog uses the context handed to onFail, not the one captured from
                    // startScanService.
                    MPLogger.verbose(StringTable.get(36457), StringTable.get(36458));
                    String title = StringUtils.getStringByLocale(context, R.string.title_tips);
                    String contentva = StringUtils.getStringByLocale(context, R.string.the_qr_code_you_scan_is_not_supported);
                    String textva = StringUtils.getStringByLocale(context, R.string.ok);
                    CommenOnActivityResult.showDialog(context, title, StringTable.get(36459), contentva, textva);
                }

                @Override
                public void onCancel() {
                    MPLogger.verbose(StringTable.get(36455), StringTable.get(36456));
                }

                @Override
                public boolean preHandler(String scanResult, Activity activity) {
                    // Returns true after every error dialog and false only when parsing succeeded
                    // and the result either carries the marker checked below or has an accepted
                    // currency; a result without the leading prefix always gets the dialog and
                    // true.
                    if (scanResult.startsWith(StringTable.get(36469))) {
                        boolean isError = false;
                        ATMFPSBean atmfpsBean = new ATMFPSBean();
                        try {
                            ATMFPSBeanUtil.getCode(scanResult, atmfpsBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                            atmfpsBean = null;
                        }
                        // A parse exception nulled the bean, so this shows the error dialog and
                        // returns true.
                        if (atmfpsBean == null) {
                            String str = StringTable.get(36470);
                            // The dialog is shown on the activity given to preHandler, while its
                            // texts come from the context captured by startScanService.
                            CommenOnActivityResult.showDialog(activity, str, str, context.getString(R.string.error_qr_code),
                                    context.getString(R.string.ok));
                            return true;
                        }
                        // This marker skips the currency check and returns false at once.
                        if (scanResult.contains(StringTable.get(36471)))
                            return false;
                        String currency = atmfpsBean.TransactionCurrency;
                        if (StringTable.get(36472).equals(currency) || StringTable.get(36473).equals(currency)) {
                            isError = false;
                        } else {
                            String str = StringTable.get(36470);
                            CommenOnActivityResult.showDialog(activity, str, str, context.getString(R.string.error_qr_code),
                                    context.getString(R.string.ok));
                            isError = true;
                        }
                        return isError;
                    } else {
                        String str = StringTable.get(36470);
                        CommenOnActivityResult.showDialog(activity, str, str, context.getString(R.string.error_qr_code),
                                context.getString(R.string.ok));
                    }
                    return true;
                }
            };
            // The cast again requires the context passed to startScanService to be an Activity.
            scanService.scanStart((Activity) context, resultListener);
        }

    }

    /**
     * Shows a scan-failure dialog whose right button restarts scanning with the given service and
     * listener and then dismisses it. BadTokenException, raised when the activity's window can no
     * longer show a dialog, is caught and logged apart from other failures, so a failed show never
     * reaches the caller.
     */
    public static void openInvalidDialog(Activity activity, ScanService scanService
            , ScanService.ScanResultBackListener resultListener) {
        String tag = StringTable.get(20995);
        try {
            BaseDialog.Builder builer = new BaseDialog.Builder(activity);
            builer.setTitle(activity.getString(R.string.privacy_dialog_title))//设置提示弹窗的标题
                    .setContent(activity.getString(R.string.hiht_scancode_fail))//设置提示弹窗的消息内容
                    .setClickBgToHide(StringTable.get(20996))//设置点击背景时是否隐藏对话框
                    .setClicBgToHideListener(new BaseDialog.OnClickBgToHideListener() {
                        @Override
                        public void onClickToHide() {//用户点击背景隐藏对话框后回调

                        }
                    })
                    .setRightButton(activity.getString(R.string.hiht_scancode_again), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            scanService.scanStart(activity, resultListener);
                            dialog.dismiss();
                        }
                    });
            Dialog dialog = builer.create();
            // The dialog can also be closed with the back key.
            dialog.setCancelable(true);
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            MPLogger.error(tag, StringTable.get(20998) + e);
        } catch (Exception e) {
            MPLogger.error(tag, StringTable.get(20997) + e);
        }
    }

    /**
     * Shows the scanned URL with two buttons: the left one rescans with the given service and
     * listener, the right one leaves for the URL. Failures while building or showing the dialog
     * are logged, not thrown.
     */
    public static void openSkipDialog(Activity activity, final String url, ScanService scanService, ScanService.ScanResultBackListener resultListener) {
        String tag = StringTable.get(20999);
        try {
            BaseDialog.Builder builer = new BaseDialog.Builder(activity);
            builer.setTitle(activity.getString(R.string.privacy_dialog_title))//设置提示弹窗的标题
                    .setContent(url)//设置提示弹窗的消息内容
                    .setClickBgToHide(StringTable.get(21000))//设置点击背景时是否隐藏对话框
                    .setClicBgToHideListener(new BaseDialog.OnClickBgToHideListener() {
                        @Override
                        public void onClickToHide() {//用户点击背景隐藏对话框后回调

                        }
                    })
                    .setRightButton(activity.getString(R.string.hiht_scancode_gotourl), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (null == h5Service) {
                                h5Service = ServiceLoader.load(H5NebulaHeplerService.class).iterator().next();
                            }
                            // When the query value under the first key is non-empty and the value
                            // under the second key equals the expected constant, only that first
                            // value is put into the format string and opened, without the full
                            // URL; any other URL goes whole to startOnline.
                            Map<String, String> tidMap = UrlUtils.URLRequest(url);
                            if (!TextUtils.isEmpty(tidMap.get(StringTable.get(36706))) && StringTable.get(36708).equals(tidMap.get(StringTable.get(36707)))) {
                                h5Service.startH5Page(activity, String.format(StringTable.get(36709), tidMap.get(StringTable.get(36706))), false);
                                dialog.dismiss();
                                return;
                            }
                            startOnline(activity, url);
                            dialog.dismiss();
                        }
                    })
                    .setLeftButton(activity.getString(R.string.hiht_scancode_again), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            scanService.scanStart(activity, resultListener);
                            dialog.dismiss();
                        }
                    });
            Dialog dialog = builer.create();
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
            MPLogger.error(tag, StringTable.get(21002) + e);
        } catch (Exception e) {
            MPLogger.error(tag, StringTable.get(21001) + e);
        }
    }

    /**
     * 跳转H5
     */
    public static void startOnline(Context context, String url) {
        // Each call loads the first registered H5NebulaHeplerService and hands it the url in a
        // plain Bundle.
        Bundle bundle = new Bundle();
        bundle.putString(StringTable.get(21003), url);
        H5Bundle h5Bundle = new H5Bundle();
        h5Bundle.setParams(bundle);
        H5NebulaHeplerService h5nebulaHeplerService = ServiceLoader.load(H5NebulaHeplerService.class).iterator().next();
        h5nebulaHeplerService.startH5Page(context, bundle);
    }

    /**
     * 权限申请结果回调，权限全部授予后启动扫码
     *
     * @param requestCode  请求码
     * @param permissions  申请的权限
     * @param grantResults 申请的结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the code sent by requestPermissionsFromActivity is handled; results for other codes
        // are ignored.
        if (requestCode == 3033) {
            String msg = StringTable.get(21004);
            // permissions and grantResults are read by the same index; each denied camera,
            // location or contact permission appends its message.
            for (int index = 0; index < grantResults.length; index++) {
                int grantResult = grantResults[index];
                if (PackageManager.PERMISSION_GRANTED != grantResult) {
                    permissionDenied = true;
                    String permission = permissions[index];
                    if (permission.equals(StringTable.get(21006))) {
                        msg = msg + activity.getString(R.string.permission_no_camera);
                    } else if (permission.equals(StringTable.get(21007))) {
                        msg = msg + activity.getString(R.string.permission_no_location);
                    } else if (permission.equals(StringTable.get(21005))) {
                        msg = msg + activity.getString(R.string.permission_no_contact);
                    }
                }
            }
            // If any permission was denied nothing further happens; only when all were granted
            // does scanning start, on the static activity from startScan.
            if (permissionDenied) {
                if (!msg.isEmpty()) {
                    // 权限被拒绝时不弹框提示
                }
            } else {
                startScanService(activity);
            }
        }
    }

    static void requestCameraPermission(Activity activity) {
        // Package-private entry point reached from the popup's agree callback.
        requestPermissionsFromActivity(activity);
    }


    private static void requestPermissionsFromActivity(Activity activity) {
        // The code 3033 must match the one checked in onRequestPermissionsResult, or the result is
        // never acted on.
        ActivityCompat.requestPermissions(activity,
                new String[]{StringTable.get(20994)},
                3033);
    }
}
