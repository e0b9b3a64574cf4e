/*
 * Runs a fingerprint login screen. On creation it binds views, registers for EventBus events and a
 * local broadcast, and asks the presenter to query security tools. The query result sets the
 * strategy and tool values and starts fingerprint verification. A successful scan either launches
 * face verification (request 1002) or goes straight to a public-key fetch followed by
 * presenter.loginRpc. The login outcome comes back through loginSuccess or loginFail. A
 * second-factor failure can launch face verification (request 1003), whose result re-enters the
 * public-key login with the face values in place of the fingerprint ones.
 */
package com.mobile.mbank.loginBundle;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.activity.BasePresenterActivity;
import com.mobile.mbank.common.api.data.AppBiometricData;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.dialog.BaseDialog;
import com.mobile.mbank.common.api.fingerprint.FingerPrintControl;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.HeaderBean;
import com.mobile.mbank.common.api.model.JSONObjectResponseBean;
import com.mobile.mbank.common.api.model.UserBean;
import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.common.api.utils.H5pageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.common.api.utils.StatusBarUtil;
import com.mobile.mbank.common.api.utils.ToastUtil;
import com.mobile.mbank.common.api.utils.WindowUtils;
import com.mobile.mbank.launcher.activity.FaceVerifyReadyActivity;
import com.mobile.mbank.loginBundle.bean.LoginWay;
import com.mobile.mbank.loginBundle.broadcasereceiver.AfterLoginBroadcaseReceiver;
import com.mobile.mbank.loginBundle.loginutil.CommenOnActivityResult;
import com.mobile.mbank.loginBundle.loginutil.LoginUtilFactory;
import com.mobile.mbank.loginBundle.popupwindow.ChangeLoginWay;
import com.mobile.mbank.loginBundle.presenter.LoginPresenter;
import com.mobile.mbank.loginBundle.rpc.LoginRpcRequestModel;
import com.mobile.mbank.loginBundle.rpc.model.QueryFailTimeResultBean;
import com.mobile.mbank.loginBundle.rpc.model.Ur0009BodyResultBean;
import com.mobile.mbank.loginBundle.rpc.model.VerifyResultBean;
import com.mobile.mbank.loginBundle.utils.AccountUtils;
import com.mobile.mbank.loginBundle.utils.OpenUtil;
import com.mobile.mbank.loginBundle.view.ILoginView;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class HKFingerPLoginActivity extends BasePresenterActivity<ILoginView, LoginPresenter> implements ILoginView {
    private TextView loginMoreText;

    private ImageView fingerprintImage;
    private ImageView backImage;
    private TextView accountText;

    private String account;
    private boolean reLogin;
    private String pageUrl;

    /**
     * Created in onCreate before the first security-tool query, so startFingerprintVerify normally
     * finds it non-null.
     */
    private FingerPrintControl fingerPrintControl;
    /**
     * Sent to loginRpc and, after a successful login, handed to LoginUtilFactory as the current
     * bank number.
     */
    String bankNo = StringTable.get(46032);
    /**
     * Holds the last failure code from the fingerprint callback. Codes 4405, 4406 and 4407 make
     * the next startFingerprintVerify show a dialog instead of scanning. A successful scan resets
     * it to 0.
     */
    private int verifyErrorCode = 0;
    /**
     * Both values are filled from the face-verification result in onActivityResult (requests 1002
     * and 1003) and passed unchanged to every later loginRpc call.
     */
    private String authParamOne = StringTable.get(46033);
    private String authParamTwo = StringTable.get(46033);

    /**
     * Debounce timestamp for the more-login-ways text: clicks within 800 ms of the last accepted
     * one are ignored.
     */
    long lastClickTime = 0; // 最后一次点击事件
    /**
     * Set true only when request 1003 returns RESULT_OK. While true, loginWithPublicKey swaps
     * several loginRpc arguments for the verify* values. It is cleared right after that call is
     * issued.
     */
    private boolean isFaceVerifyFlow = false;
    /**
     * These four values are filled by loginFail(tag, errorMsg) from the server's second-factor
     * JSON and used only while isFaceVerifyFlow is true.
     */
    private String verifyType = StringTable.get(46033);
    private String verifyValue = StringTable.get(46033);
    private String verifyExtra = StringTable.get(46033);
    private String verifyExtraTwo = StringTable.get(46033);

    /**
     * Set by rpcQuerySecurityToolsBack. They feed loginRpc on the fingerprint path, and
     * fingerprintStrategy also decides whether a successful scan needs face verification.
     */
    private String securityToolOne = StringTable.get(46033);
    private String securityToolTwo = StringTable.get(46033);
    private String fingerprintStrategy = StringTable.get(46034);
    /**
     * Keeps the most recent dialog built by showDialog; each call replaces it.
     */
    public BaseDialog _dialog;
    private AfterLoginBroadcaseReceiver loginReceiver;

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    /**
     * 初始化从Intent中携带的参数
     */
    private void readIntentExtras() {
        // Called from onCreate after accountText is bound, because a non-empty account extra is
        // written into it here.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        pageUrl = intent.getStringExtra(StringTable.get(46035));
        reLogin = intent.getBooleanExtra(StringTable.get(46036), false);

        account = intent.getStringExtra(StringTable.get(46037));
        if (account != null && !TextUtils.isEmpty(account)) {
            accountText.setText(AccountUtils.getAccount(account));
        }

        presenter.setIsReLogin(reLogin);
        presenter.setPageUrl(pageUrl);
    }


    private String getIdentityType() {
        // A missing cached identity type falls back to a fixed default before AccountUtils maps
        // it.
        String idT = AppCache.getInstance().getStorageData(StringTable.get(46040));

        if (idT == null) {
            idT = StringTable.get(46041);
        }

        return AccountUtils.getIdentityIdType(idT);
    }

    /**
     * 获取公钥
     */
    private void loginWithPublicKey() {
        // Two steps: this RPC fetches key material, and only a success code with a non-null body
        // goes on to loginRpc. A missing header, another code or a transport failure shows the
        // system-busy toast. A success code with a null body does nothing, and no toast appears.
        BaseRequest baseRequest = LoginRpcRequestModel.getPublicKey();
        RpcTaskHelper.getInstance().performTask(baseRequest, JSONObjectResponseBean.class, new IResponseCallback<BaseResponseBean<JSONObject>>() {
            @Override
            public void onResponse(BaseResponseBean<JSONObject> response) {

                HeaderBean headerM = response.header;
                if (null != headerM) {
                    String responseCode = headerM.errorCode;
                    //获取公钥返回成功码
                    if (StringTable.get(83912).equals(responseCode)) {
                        JSONObject body = response.body;
                        if (null != body) {
                            String keyPartOne = body.getString(StringTable.get(83913));
                            String keyPartTwo = body.getString(StringTable.get(83914));
                            //清楚后台数据
                            AppCache.getInstance().logoout();

                            // The face flow and the fingerprint flow differ only in the ternary
                            // arguments. For example, with isFaceVerifyFlow false,
                            // securityToolOne, securityToolTwo, fingerprintStrategy and a fixed
                            // value go in those slots. With it true, verifyValue, verifyExtraTwo,
                            // verifyType and verifyExtra go in, and one flag argument switches
                            // between two fixed values.
                            presenter.loginRpc(HKFingerPLoginActivity.this,
                                    bankNo,
                                    getIdentityType(),
                                    getStoredAccount(),
                                    StringTable.get(83918),
                                    StringTable.get(83919),
                                    StringTable.get(83920),
                                    StringTable.get(83921),
                                    StringTable.get(83922),
                                    keyPartTwo,
                                    StringTable.get(83923),
                                    StringTable.get(83924),
                                    isFaceVerifyFlow ? StringTable.get(83915) : StringTable.get(83916),
                                    null,
                                    null,
                                    StringTable.get(83925),
                                    StringTable.get(83926),
                                    false,
                                    isFaceVerifyFlow ? verifyValue : securityToolOne,
                                    isFaceVerifyFlow ? verifyExtraTwo : securityToolTwo,
                                    isFaceVerifyFlow ? verifyType : fingerprintStrategy,
                                    keyPartOne, authParamOne, authParamTwo,
                                    isFaceVerifyFlow ? verifyExtra : StringTable.get(83917));
                            // Reset so a later fingerprint-started login sends the security-tool
                            // values again rather than the stale face values.
                            if (isFaceVerifyFlow) {
                                isFaceVerifyFlow = false;
                            }
                        }
                    } else {
                        ToastUtil.showToastWithIcon(HKFingerPLoginActivity.this, 4, getString(R.string.system_busy), true);
                    }
                } else {
                    ToastUtil.showToastWithIcon(HKFingerPLoginActivity.this, 4, getString(R.string.system_busy), true);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtil.showToastWithIcon(HKFingerPLoginActivity.this, 4, getString(R.string.system_busy), true);
            }
        });
    }

    /**
     * 注册成功的recever
     */
    private void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringTable.get(46042));
        // The receiver is kept in loginReceiver so onDestroy can unregister the same instance from
        // LocalBroadcastManager.
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver = new AfterLoginBroadcaseReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {


                String logNote = StringTable.get(84208) + intent.getAction();
                MPLogger.info(StringTable.get(84209), logNote);

                String action = intent.getAction();
                if (StringTable.get(84210).equals(action)) {
                    intent.getStringExtra(StringTable.get(84211));
                    intent.getStringExtra(StringTable.get(84212));
                    intent.getStringExtra(StringTable.get(84213));

                }

            }
        }, filter);
    }

    /**
     * 初始化更多登录方式
     */
    private void showLoginWayPopup(String loginWayList) {
        // A null argument or JSON that fails to parse leaves loginWays null, and the popup is
        // still shown with that null list.
        List<LoginWay> loginWays = null;
        if (loginWayList != null) {
            try {
                loginWays = JSON.parseArray(loginWayList, LoginWay.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ChangeLoginWay loginWay = new ChangeLoginWay(HKFingerPLoginActivity.this, loginWays);
        loginWay.showPopupWindowInLogin();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_fingerprint_hk);

        backImage = findViewById(R.id.iv_left_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.backPressed();
            }
        });

        //更多登录方式
        loginMoreText = (TextView) findViewById(R.id.tv_login_more);
        loginMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (System.currentTimeMillis() - lastClickTime > 800) {
                    lastClickTime = System.currentTimeMillis();
                    // A fresh ChangeLoginWay is built per accepted click and given this activity's
                    // intent, so its listener routes its RPC result into showLoginWayPopup.
                    ChangeLoginWay changeLoginWay = new ChangeLoginWay();
                    changeLoginWay.setIntent(getIntent());
                    changeLoginWay.setOnRpcDoneListener(new ChangeLoginWay.OnRpcDoneListener() {
                        @Override
                        public void onFinishListener(String data) {
                            showLoginWayPopup(data);
                        }

                        @Override
                        public void onFialedListener() {
                            showLoginWayPopup(null);
                        }
                    });
                    String data = AppCache.getInstance().getStorageData(StringTable.get(90556));
                    // When nothing is cached under this key, loadData is skipped and the click
                    // does nothing further.
                    if (data != null) {
                        changeLoginWay.loadData(data, HKFingerPLoginActivity.this);
                    }
                }

            }
        });
        accountText = (TextView) findViewById(R.id.tv_login_account);

        fingerprintImage = findViewById(R.id.iv_fingerprint);

        // Needed for the @Subscriber methods below to receive events. It is paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);

        // 给状态栏染色
        StatusBarUtil.setStatusColor(this, getResources().getColor(R.color.transparent));
        StatusBarUtil.setStatusBarDarkMode(getWindow(), true);
        // The status bar is made transparent above, so this spacer view is resized to the
        // status-bar height to keep content below it.
        int statusHeight = WindowUtils.getStatusBarHeight(this);
        View vLine = findViewById(R.id.v_status_bar);
        ViewGroup.LayoutParams layoutParams = vLine.getLayoutParams();
        layoutParams.height = statusHeight;
        vLine.setLayoutParams(layoutParams);
        vLine.setVisibility(View.VISIBLE);
        registerLoginReceiver();

        // 获取外接传送来的参数
        readIntentExtras();
        // A cached account ID, when present, overwrites the account text that readIntentExtras may
        // have set from the intent.
        String accountID = AppCache.getInstance().getStorageData(StringTable.get(46064));
        if (accountID != null) {
            accountText.setText(AccountUtils.getAccount(accountID));
        }

        H5pageUtil.saveH5SessionStackSize();
        fingerPrintControl = new FingerPrintControl(this);
        // Tapping the fingerprint image re-runs the security-tool query, whose result handler
        // restarts verification. A tap does not scan directly.
        fingerprintImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                presenter.rpcQuerySecurityTools(getStoredAccount());
            }
        });
        // This progress dialog is dismissed in loginFail, finshLoginActivity, or a non-OK face
        // result. The security-tool callback does not dismiss it.
        showProgressDialog();
        presenter.rpcQuerySecurityTools(getStoredAccount());
    }

    private String getStoredAccount() {
        // Falls back to a fixed default when no account is cached, so callers never receive null.
        String storedAccount = AppCache.getInstance().getStorageData(StringTable.get(46038));
        return storedAccount == null ? StringTable.get(46039) : storedAccount;
    }

    /**
     * Timestamp of the last started scan, used by startFingerprintVerify to throttle repeated
     * starts.
     */
    private long lastVerifyTime = 0;

    /**
     * 指纹验证
     */
    private void startFingerprintVerify() {
        // Blocking codes from an earlier failure are checked first. Each shows a dialog whose
        // button opens HKLoginActivity and finishes this screen, and no new scan starts.
        if (verifyErrorCode == 4406) {
            showDialog(this, getString(R.string.title_tips),
                    getString(R.string.hint_fingerprint_login_wrong), getString(R.string.password_login)
            );
            return;
        } else if (verifyErrorCode == 4407) {
            showDialog(this, getString(R.string.title_tips),
                    getString(R.string.hint_fingerprint_login_wrong), getString(R.string.password_login)
            );
            return;
        } else if (verifyErrorCode == 4405) {
            // Only 4405 also switches off the stored biometric fingerprint setting before showing
            // its dialog.
            AppBiometricData.closeBiometricFingerprint();
            showDialog(this, getString(R.string.title_tips),
                    getString(R.string.touch_id_in_your_mobile_device_has_been_changed), getString(R.string.password_login)
            );
            return;
        }
        H5pageUtil.saveH5SessionStackSize();
        // The window is 800 + 700 = 1500 ms. For example, a query callback at t=0 starts a scan,
        // and a tap-triggered callback at t=1000 ms returns here silently.
        if (System.currentTimeMillis() - lastVerifyTime < 800 + 700) {
            return;
        }
        lastVerifyTime = System.currentTimeMillis();
        //开始指纹验证
        if (fingerPrintControl != null) {
            fingerPrintControl.startVerify(new FingerPrintControl.VerifyCallBack() {
                @Override
                public void success() {

                    verifyErrorCode = 0;
                    String strategy = fingerprintStrategy;
                    // A fingerprint strategy equal to this value requires face verification after
                    // the scan (request 1002). Any other strategy logs in immediately.
                    if (StringTable.get(84023).equals(strategy)) {
                        //验证人脸
                        FaceVerifyReadyActivity.startCWForResult(HKFingerPLoginActivity.this, 3, null, 1002);
                    } else {

                        loginWithPublicKey();
                    }
                }

                @Override
                public void failed(int errorCode, String msg) {
                    // Recorded so the next startFingerprintVerify call can turn a lockout or
                    // changed-enrolment code into a dialog.
                    verifyErrorCode = errorCode;

                    ToastUtil.showToastWithIcon(HKFingerPLoginActivity.this, 4, msg, true);
                    // Only 4406 and 4407 stop the sensor. Other failure codes leave verification
                    // running.
                    if (errorCode == 4406 || errorCode == 4407) {
                        fingerPrintControl.stopVerify();//停止掉指纹验证
                    }
                }

                @Override
                public void close() {

                }
            });
        }
    }

    /**
     * 登录成功后页面跳转事件的接收
     *
     * @param gotoUrl
     */
    @Subscriber(tag = "afterLoginOpenUrl")
    private void afterLoginOpenUrl(String gotoUrl) {
        // Empty or null URLs are ignored, so an earlier page URL set on the presenter is kept.
        if (!TextUtils.isEmpty(gotoUrl)) {

            presenter.setPageUrl(gotoUrl);
        }

    }

    @Override
    public void commonResponse(List<Ur0009BodyResultBean.Security> securityToolsList) {

    }

    @Override
    public void commonResponse(String tag, String json) {

    }

    @Subscriber(tag = "AfterLoginSuccessEvent")
    public void finshLoginHandleDialog(String message) {
        String note = StringTable.get(46043) + message;
        MPLogger.info(StringTable.get(46044), note);

        JSONObject jsonObject = JSON.parseObject(message);
        LoginUtilFactory.getInstance(HKFingerPLoginActivity.this).detailAfterLoginSuccessEvent(jsonObject);
    }

    @Subscriber(tag = "LoginFailWithFinish")
    public void loginFailWithFinish(String errorMsg) {
        loginFail(errorMsg);
        finish();
    }

    @Subscriber(tag = "LoginFail")
    public void loginFail(String errorMsg) {
        dismissProgressDialog();

        if (errorMsg.equals(StringTable.get(46045)) || errorMsg.equals(StringTable.get(46046))) {

        } else if (errorMsg.equals(StringTable.get(46047))) {

        }
        LoginUtilFactory.clear();
        AppCache.getInstance().logoout();

    }

    @Subscriber(tag = "FinishLoginActivity")
    public void finshLoginActivity(String message) {
        dismissProgressDialog();
        presenter.startH5Page();
        LoginUtilFactory.clear();
        finish();
    }

    @Override
    public void loginFail(String tag, String errorMsg) {
        dismissProgressDialog();
        if (tag != null && tag.startsWith(StringTable.get(46048))) {
            try {
                // replaceAll treats its first argument as a regular expression, not a literal
                // string.
                JSONObject object = JSON.parseObject(errorMsg.replaceAll(StringTable.get(46049), StringTable.get(46050)));
                verifyType = object.getString(StringTable.get(46051));
                verifyValue = object.getString(StringTable.get(46052));
                verifyExtra = object.getString(StringTable.get(46053));
                verifyExtraTwo = object.getString(StringTable.get(46054));
            } catch (Exception e) {
                e.printStackTrace();
            }
            //验证人脸
            if (StringTable.get(46055).equals(verifyType)) {
                FaceVerifyReadyActivity.startCWForResult(this, 3, null, 1003);
            } else {
                CommenOnActivityResult.showDialog(HKFingerPLoginActivity.this,
                        getString(R.string.title_tips), null,
                        getString(R.string.login_two_factory_error_msg), getString(R.string.confirm));
            }
        } else {
            // Other failure tags go to the shared failed-dialog handler with the identity type and
            // stored account, and both callbacks here do nothing.
            CommenOnActivityResult.commenDetailLoginFailedDialog(HKFingerPLoginActivity.this, tag, errorMsg, getIdentityType(), getStoredAccount(),
                    new CommenOnActivityResult.InterfaceOnCommenFailedDialog() {
                        @Override
                        public void showFailedDialogBack() {

                        }

                        @Override
                        public void fingerNeedUpdate() {


                        }
                    });
        }

    }

    @Override
    public void loginSuccess(UserBean result) {
        Intent intentResult = new Intent();
        intentResult.putExtra(StringTable.get(46056), true);
        setResult(Activity.RESULT_OK, intentResult);
        AppCache.getInstance().setUserBean(result);
        /**
         * 清除验证身份的唯独属性
         */

        LoginUtilFactory.clear();

        LoginUtilFactory.getInstance(HKFingerPLoginActivity.this).setCurrentBankNo(bankNo);

        LoginUtilFactory.getInstance(HKFingerPLoginActivity.this).nextStep();

    }

    /**
     * 获取二次验证结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests 1002 (face check after a fingerprint scan) and 1003 (face check demanded by the
        // server) both resume the public-key login on RESULT_OK. Any other result code only
        // dismisses the progress dialog.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002 || requestCode == 1003)
            if (resultCode == Activity.RESULT_OK) {
                // RESULT_OK is assumed to carry a data intent, because it is dereferenced without
                // a null check.
                authParamOne = data.getStringExtra(StringTable.get(46062));
                authParamTwo = data.getStringExtra(StringTable.get(46063));
                // Only 1003 switches loginRpc to the face values. Request 1002 keeps the
                // fingerprint tool values and adds just the auth parameters.
                if (requestCode == 1003) {
                    isFaceVerifyFlow = true;
                    showProgressDialog();
                }
                loginWithPublicKey();
            } else {
                dismissProgressDialog();
            }
        else {
            // Request 100 with result 100 forwards a boolean extra to the presenter, defaulting to
            // true when the extra is absent.
            if (resultCode == 100 && requestCode == 100) {

                presenter.loginedTodo(data.getBooleanExtra(StringTable.get(46057), true));
            }
            // For requests 21 to 23, result 300 or 400 chooses the next action. For example,
            // request 21 advances the login steps on either code, while request 22 opens an H5 app
            // on 300 and advances only on 400.
            if (requestCode == 23) {
                if (resultCode == 300) {
                    String linkUrl = StringTable.get(46058);
                    OpenUtil.openH5App(this, OpenUtil.matchAppIdWithLinkUrl(linkUrl), linkUrl);

                }
                if (resultCode == 400) {
                    EventBus.getDefault().post(StringTable.get(46059), StringTable.get(46060));
                }
            }
            if (requestCode == 22) {
                if (resultCode == 300) {
                    String linkUrl = StringTable.get(46061);
                    OpenUtil.openH5App(this, OpenUtil.matchAppIdWithLinkUrl(linkUrl), linkUrl);
                }
                if (resultCode == 400) {

                    LoginUtilFactory.getInstance(HKFingerPLoginActivity.this).nextStep();
                }
            }
            if (requestCode == 21) {
                if (resultCode == 300) {

                    LoginUtilFactory.getInstance(HKFingerPLoginActivity.this).nextStep();
                }
                if (resultCode == 400) {

                    LoginUtilFactory.getInstance(HKFingerPLoginActivity.this).nextStep();
                }
            }


        }
    }

    @Override
    public void finishSel() {
        super.finishSel();

    }

    public static final int REQUEST_READ_PHONE_STATE = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only this request code is handled, and only the first grant result is read.
            case REQUEST_READ_PHONE_STATE:
                if (grantResults.length > 0) {
                    int result = grantResults[0];//这里只请求了一个权限，所以只有一个返回结果
                }

                break;
            default:

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Both registrations made in onCreate are removed before super.onDestroy. The receiver
        // check covers the case where it was never created.
        EventBus.getDefault().unregister(this);
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen here even though onBackPressed is empty, and the event
        // is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void queryFailTimeSuccess(QueryFailTimeResultBean result) {

    }

    @Override
    public void queryFailTimeFailed(String msg) {
    }

    @Override
    public void onPlusFailSuccess(String key, String extraInfo) {

    }

    @Override
    public void onPlusFailFail(String key, String msg) {

    }

    @Override
    public void getVerifySuccess(VerifyResultBean verifyResultBean) {

    }

    @Override
    public void getVerifyFail() {

    }

    @Override
    public void onResponceGetRandom(HashMap<String, String> getRandom) {

    }

    @Override
    public void rpcQuerySecurityToolsBack(String string) {
        // The response must contain the nested object and array, or an exception is thrown. The
        // first entry whose toolStrategy matches either of two values sets fingerprintStrategy. If
        // none matches, the field default stays. An entry with a null toolStrategy would throw.
        JSONObject json = JSON.parseObject(string);
        //安全工具策略
        List<LoginWay> loginWayList = JSON.parseArray(json.getJSONObject(StringTable.get(46065)).getJSONArray(StringTable.get(46066)).toJSONString(), LoginWay.class);
        //安全工具
        for (int i = 0; i < loginWayList.size(); i++) {
            if (loginWayList.get(i).toolStrategy.equals(StringTable.get(46067))) {
                fingerprintStrategy = StringTable.get(46067);
                break;
            } else if (loginWayList.get(i).toolStrategy.equals(StringTable.get(46068))) {
                fingerprintStrategy = StringTable.get(46068);
                break;
            }
        }
        //安全工具一
        securityToolOne = json.getJSONObject(StringTable.get(46065)).getString(StringTable.get(46069));
        //安全工具二
        securityToolTwo = json.getJSONObject(StringTable.get(46065)).getString(StringTable.get(46070));
        // Verification starts only after both tool values are read, so a successful scan always
        // has them available for loginRpc.
        startFingerprintVerify();
    }

    @Override
    public void rpcQuerySecurityToolsFailed(String msg) {

    }

    /**
     * Left empty, so the system back gesture does nothing here. The back key is handled in
     * onKeyDown and the back arrow goes to the presenter.
     */
    @Override
    public void onBackPressed() {
    }

    /***
     * 设置传入的URl
     * @param url
     */
    public void setUrl(String url) {
        // Overrides the page URL the presenter opens after login, the same target that the
        // afterLoginOpenUrl event updates.
        presenter.setPageUrl(url);
    }

    public static void start(Activity activity) {
        // A null activity is ignored. No extras are added, so readIntentExtras leaves pageUrl and
        // account null and reLogin false.
        if (activity != null) {
            Intent intent = new Intent(activity, HKFingerPLoginActivity.class);
            activity.startActivity(intent);
        }

    }

    public void showDialog(final Context context, String title, String content, String rightName) {
        //只在Activity中弹窗；Activity已经不存在或者处于不可交互的状态时不弹窗，此时弹窗的话会抛异常
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            if (act.isDestroyed()) {
                return;
            }
            if (act.isFinishing()) {
                return;
            }
        } else {
            return;
        }
        _dialog = new BaseDialog.Builder(context)
                .setTitle(title)
                .setContent(content)
                .setRightButton(rightName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startActivity(new Intent(HKFingerPLoginActivity.this, HKLoginActivity.class));
                        HKFingerPLoginActivity.this.finish();
                    }
                }).create();
        _dialog.show();
    }
}
