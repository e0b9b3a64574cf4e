/*
 * Opens the login page for a caller. goToLogin resets state, records the caller's activity and
 * options, then startLoginFlow checks the network, shows one loading dialog and asks the server
 * for the user's login ways. The response or failure leads to chooseLoginPage, which opens the
 * fingerprint page only when a listed way matches the strategy string, the local fingerprint
 * setting is on and the device supports and has enrolled fingerprints; otherwise the password page
 * opens. Both launchers start the page from the current activity, then clear state. The
 * progressDialog field also acts as a busy flag: while it exists, another start only reshows it.
 */
package com.mobile.mbank.loginBundle.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebula.activity.H5BaseActivity;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.data.AppBiometricData;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.data.NetTimeoutFlag;
import com.mobile.mbank.common.api.dialog.BaseDialog;
import com.mobile.mbank.common.api.dialog.LoadingGifProgressDialog;
import com.mobile.mbank.common.api.fingerprint.FingerPrint;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.common.api.utils.Logcat;
import com.mobile.mbank.common.api.utils.UIHandler;
import com.mobile.mbank.loginBundle.HKFingerPLoginActivity;
import com.mobile.mbank.loginBundle.HKLoginActivity;
import com.mobile.mbank.loginBundle.bean.LoginWay;
import com.mobile.mbank.loginBundle.rpc.LoginRpcRequestModel;
import com.mobile.mbank.loginBundle.utils.NetWorkUtil;

import app.scanner.StringTable;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * description ：登录入口方法
 */
public class LoginPageManager {
    /**
     * 本地保存的Activity弱引用对象
     */
    WeakReference<Activity> activityRef;
    String sourcePage;
    String tokenValue;
    /**
     * When the caller passes an intent, the launchers keep it as is and only set its target class,
     * skipping all their own extras.
     */
    Intent intent;
    String bizType;
    boolean isRelogin;
    /**
     * True when the caller asked for it or the global timeout flag was set at goToLogin.
     */
    boolean isTimeout;
    /**
     * Selects startActivityForResult with request code 234 instead of startActivity.
     */
    boolean isForResult;
    boolean isH5Page;
    String userId;
    String deviceId;
    String mobileNo;
    String language;
    String channel;
    String version;
    /**
     * 当前页面进度框
     */
    Dialog progressDialog;
    /**
     * Not cleared by resetState; goToLogin overwrites it on every call with the caller's value or
     * a default.
     */
    private String loginAction = StringTable.get(122347);

    /**
     * 重置状态
     */
    private void resetState() {
        // Clearing the reference makes getCurrentActivity fall back to the top activity; intent,
        // loginAction and progressDialog are left as they are.
        if (activityRef != null) {
            activityRef.clear();
        }
        sourcePage = null;
        tokenValue = null;
        bizType = null;
        isRelogin = false;
        isTimeout = false;
        isH5Page = false;
        isForResult = false;
        userId = null;
        deviceId = null;
        mobileNo = null;
        language = null;
        channel = null;
        version = null;
    }

    /**
     * Runs the checks before the query: with no activity it ends silently, with no network it
     * shows an error dialog, and a destroyed or finishing activity gets neither a loader nor a
     * query.
     */
    private void startLoginFlow() {
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            return;
        }
        boolean networkConnected = NetWorkUtil.isNetworkConnected(currentActivity);
        if (!networkConnected) {
            showErrorDialog(currentActivity, currentActivity.getString(R.string.network_connection_is_unstable));
            return;
        }
        boolean destroyed = currentActivity.isDestroyed();
        boolean finishing = currentActivity.isFinishing();
        if (!destroyed && !finishing) {
            try {
                // an existing dialog means a query is already under way
                if (progressDialog != null) {
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    return;
                } else {
                    progressDialog = LoadingGifProgressDialog.create(currentActivity, currentActivity.getString(R.string.hiht_wait), false);
                    progressDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only when no loader existed before, so a second start while one is under way
            // sends no second query.
            getSecurityToolList(currentActivity);
        }
    }

    /**
     * A null list, from a failed request, a bad response or a non-success result code, leaves the
     * flag false and so leads to the password page.
     */
    private void chooseLoginPage(@Nullable List<LoginWay> visibleLoginWays) {

        boolean isOpenGusturePwd = false;
        if (visibleLoginWays != null) {
            for (int i = 0, count = visibleLoginWays.size(); i < count; i++) {
                // The first way whose strategy contains the table string sets the flag and ends
                // the scan.
                if (visibleLoginWays.get(i).toolStrategy.contains(StringTable.get(122348))) {
                    isOpenGusturePwd = true;
                    break;
                }
            }
        }
        boolean isLocalFingerprintStateOpen = AppBiometricData.isLocalFingerprintStateOpen();

        boolean isSupportFingerprint = false;
        boolean hasFingerPrint = false;

        // Built from the application context, so this check does not depend on the current
        // activity.
        FingerPrint fingerPrint = new FingerPrint(LauncherApplicationAgent.getInstance().getApplicationContext());
        isSupportFingerprint = fingerPrint.supportFingerprint();
        hasFingerPrint = fingerPrint.hasFingerPrint();


        // Example: a matching way, local state open, hardware supported but no enrolled
        // fingerprint gives false, so the password page opens.
        boolean showFingerPrint = isOpenGusturePwd && isLocalFingerprintStateOpen && isSupportFingerprint && hasFingerPrint;

        if (showFingerPrint) {
            startFingerprintLogin();
        } else {
            startPasswordLogin();
        }
    }

    /**
     * Prefers the activity given to goToLogin; if that reference was cleared or collected, it asks
     * the framework for the top activity, and returns null when that lookup throws.
     */
    private Activity getCurrentActivity() {
        Activity hbsActivity = null;
        if (activityRef != null) {
            hbsActivity = activityRef.get();
        }
        if (hbsActivity == null) {
            try {
                hbsActivity = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hbsActivity;
    }

    /**
     * Only ever sets the flag to true; resetState, which runs just before this in goToLogin, is
     * what sets it back to false.
     */
    private void markH5Activity(Activity hbsActivity) {
        if (hbsActivity instanceof H5BaseActivity) {
            isH5Page = true;
        }
    }

    /**
     * Closes the loader first, then opens the fingerprint page; with no activity it returns
     * without resetting state.
     */
    private void startFingerprintLogin() {
        dismissProgressDialog();
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        // Extras are written only into an intent made here; a caller's intent keeps whatever
        // extras it already had.
        if (intent == null) {
            intent = new Intent();
            intent.putExtra(StringTable.get(122349), sourcePage);
            intent.putExtra(StringTable.get(122350), isH5Page);
            intent.putExtra(StringTable.get(122351), tokenValue);
            intent.putExtra(StringTable.get(122352), bizType);
            intent.putExtra(StringTable.get(122353), isRelogin);
            intent.putExtra(StringTable.get(122354), isTimeout);
        }
        intent.setClass(activity, HKFingerPLoginActivity.class);
        if (isForResult) {
            // The same request code 234 is used for the password page, so the result code alone
            // cannot tell which page returned.
            activity.startActivityForResult(intent, 234);
        } else {
            activity.startActivity(intent);
        }
        // State is cleared once the page is started; the intent field keeps its value until the
        // next goToLogin replaces it.
        resetState();
    }

    /**
     * The dialog cannot be cancelled, so state is reset only through the confirm button; if
     * building or showing it throws, the error is printed and state stays as it was.
     */
    private void showErrorDialog(Context context, String msg) {
        try {
            Dialog dialog = new BaseDialog.Builder(context).
                    setTitle(context.getString(R.string.title_tips)).
                    setContent(msg).
                    setRightButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            resetState();
                        }
                    }).create();
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as the fingerprint launcher, but on an intent made here it also adds the login
     * action.
     */
    private void startPasswordLogin() {
        dismissProgressDialog();
        Activity hbsActivity = getCurrentActivity();
        if (hbsActivity == null) {
            return;
        }
        if (intent == null) {
            intent = new Intent();
            intent.putExtra(StringTable.get(122355), sourcePage);
            intent.putExtra(StringTable.get(122356), isH5Page);
            intent.putExtra(StringTable.get(122357), tokenValue);
            intent.putExtra(StringTable.get(122358), bizType);
            intent.putExtra(StringTable.get(122359), isRelogin);
            intent.putExtra(StringTable.get(122360), isTimeout);
            // goToLogin always sets loginAction to the caller's value or a default, so this extra
            // is left out only when that value is empty.
            if (!TextUtils.isEmpty(loginAction)) {
                intent.putExtra(StringTable.get(122361), loginAction);
            }
        }
        intent.setClass(hbsActivity, HKLoginActivity.class);
        if (isForResult) {
            hbsActivity.startActivityForResult(intent, 234);
        } else {
            hbsActivity.startActivity(intent);
        }
        resetState();
    }

    /**
     * Nulls the field even when the dialog was not showing, which lets the next startLoginFlow
     * create a new loader and send a new query.
     */
    public void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no stored user id no request is sent and the password page opens at once; otherwise the
     * login-ways query runs, and its callback closes the loader and chooses the page.
     */
    public void getSecurityToolList(Context context) {
        String userId = AppCache.getInstance().getStorageData(StringTable.get(122362));
        if (TextUtils.isEmpty(userId)) {
            startPasswordLogin();
            return;
        }
        RpcTaskHelper.getInstance().performTask(LoginRpcRequestModel.qryMoreLoginWays(userId, context), String.class, new IResponseCallback<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // UIHandler.post is tried first; if it returns false, the dismissal runs on
                    // the current activity's UI thread, and an error there, such as a null
                    // activity, is caught.
                    if (!UIHandler.post(() -> dismissLoadingDialog())) {
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stays null unless the header result code equals the success string and the body
                // array parses; bad JSON or a missing key is caught, so the flow still reaches
                // chooseLoginPage.
                List<LoginWay> visibleLoginWays = null;
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    String resultCode = jsonObject.getJSONObject(StringTable.get(75267)).getString(StringTable.get(75268));
                    if (resultCode.equals(StringTable.get(75269))) {
                        JSONObject body = jsonObject.getJSONObject(StringTable.get(75270));
                        visibleLoginWays = JSON.parseArray(body.getJSONArray(StringTable.get(75271)).toJSONString(), LoginWay.class);
                    }
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }

                chooseLoginPage(visibleLoginWays);
            }

            private void dismissLoadingDialog() {
                dismissProgressDialog();
            }

            // No separate dismissal runs on this path; startPasswordLogin closes the loader
            // itself.
            @Override
            public void onFailure(int errorCode, String strMsg) {
                // Without the list of ways the password page opens, as for a null list.
                Logcat.e(StringTable.get(75266), strMsg);
                startPasswordLogin();
            }
        });
    }

    /**
     * Order matters: resetState clears isH5Page, so markH5Activity must run after it, and every
     * field must be set before startLoginFlow reads them.
     */
    public void goToLogin(Activity activity, String sourcePage, String loginAction, boolean checkTimeout, Intent intent) {
        this.resetState();
        this.markH5Activity(activity);
        this.activityRef = new WeakReference(activity);
        this.sourcePage = sourcePage;
        // A null action becomes a default table string, so loginAction is never null after this.
        if (loginAction != null) {
            this.loginAction = loginAction;
        } else {
            this.loginAction = StringTable.get(122363);
        }
        // Example: checkTimeout false with the global flag true gives true; with the flag false,
        // checkTimeout passes through unchanged.
        this.isTimeout = NetTimeoutFlag.isTimeOutErrorFLag ? true : checkTimeout;
        this.intent = intent;
        this.startLoginFlow();
    }
}
