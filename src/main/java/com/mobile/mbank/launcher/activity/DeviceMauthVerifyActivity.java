/*
 * Shows a PIN entry screen for the mobile security key and checks the entered PIN with the
 * InfosecOTP library. onCreate binds the views, reads the launch extra and copies the OTP handle
 * and user identifiers from the shared InfosecOTPUtil instance. The split input stores each full
 * entry in pin, and the confirm button passes it to checkPin. A matching result opens
 * DeviceMauthOpenActivity. A mismatch lowers a process-wide counter and shows a warning, and at
 * zero sends a lock request whose answer may offer a reset dialog that opens an H5 page.
 */
package com.mobile.mbank.launcher.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.brivotia.mobile.android.otp.InfosecOTP;
import cn.com.brivotia.mobile.android.result.Result;
import cn.com.brivotia.mobile.android.util.Util;

import com.alibaba.fastjson.JSONObject;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.activity.BaseActivity;
import com.mobile.mbank.common.api.dialog.BaseDialog;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.HeaderBean;
import com.mobile.mbank.common.api.model.JSONObjectResponseBean;
import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.common.api.service.H5NebulaHeplerService;
import com.mobile.mbank.common.api.utils.ToastUtil;
import com.mobile.mbank.common.api.view.splitview.OnInputListener;
import com.mobile.mbank.common.api.view.splitview.SplitEditTextView;
import com.mobile.mbank.launcher.rpc.RpcRequestInfosecOTPModel;
import com.mobile.mbank.launcher.utils.InfosecOTPUtil;
import com.mobile.mbank.launcher.widget.SimpleTitleBar;
import com.mobile.mbank.loginBundle.utils.OpenUtil;

import app.scanner.StringTable;
import support.WindowHelper;

import java.util.ServiceLoader;

//设备锁（M-Auth）验证

public class DeviceMauthVerifyActivity extends BaseActivity {

    /**
     * These four view fields are filled by ButterKnife.bind in onCreate through the generated
     * binding class, and unbind sets them back to null.
     */
    @BindView(R.id.title)
    SimpleTitleBar titleBar;
    @BindView(R.id.set_edit)
    SplitEditTextView setEdit;
    @BindView(R.id.forget_password_btn)
    TextView forgetPasswordBtn;
    @BindView(R.id.confirm_btn)
    TextView confirmBtn;

    /**
     * Holds the last full entry from the split input. onInputFinished sets it and a failed check
     * clears it, so a partial entry after a failed check leaves it empty.
     */
    private String pin = StringTable.get(43610);
    /**
     * Set once in loadOtpParams; verifyPin reads it, so onCreate must finish before any confirm
     * click.
     */
    private InfosecOTP infosecOTP;
    private String userName;
    private String userType;
    private String enterpriseCode;
    /**
     * Failed checks left before the device is locked, shared by all instances in this process; it
     * starts again at 10 after a correct PIN or once the server reports the device locked.
     */
    private static int remainingAttempts = 10;
    /**
     * Points at this screen so the anonymous callbacks below can use it as a Context.
     */
    private Activity activity;

    /**
     * Read from the launch intent; the static startActivity below adds no extras, so a screen
     * opened through it gets null here.
     */
    private String launchSource;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the layout is inflated into a fullscreen window.
        WindowHelper.addFlags(getWindow(), WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity = this;
        setContentView(R.layout.activity_device_mauth_verify);


        // Binding must come before setupViews, which uses titleBar and setEdit, and loadOtpParams
        // must run before the user can press confirm.
        ButterKnife.bind(this);
        setupViews();
        readIntentExtras();
        loadOtpParams();
    }

    @OnClick(R.id.confirm_btn)
    public void confirmBtnClick() {
        // isEmpty covers both null and "", so after a failed check sets pin to null the user gets
        // the prompt instead of a second check with the old PIN.
        if (TextUtils.isEmpty(pin)) {
            ToastUtil.showToastWithIcon(activity, 4, getString(R.string.please_enter_mobile_security_key), false);
        } else {
            verifyPin();
        }
    }

    @OnClick(R.id.forget_password_btn)
    public void forgetPasswordBtnClick() {
        // Uses the first registered provider of the H5 service; ServiceLoader's iterator throws
        // NoSuchElementException if none is registered.
        H5NebulaHeplerService h5ServiceHelper = ServiceLoader.load(H5NebulaHeplerService.class).iterator().next();
        String url = StringTable.get(43612) + StringTable.get(43613);
        h5ServiceHelper.startH5Page(activity, url);
        // Closing this screen means Back from the H5 page does not return to the PIN entry.
        finish();
    }

    private void setupViews() {
        titleBar.setTitle(getString(R.string.mobile_security_key));
        titleBar.setTitleTransparent(this);

        setEdit.setOnInputListener(new OnInputListener() {
            @Override
            public void onInputChanged(String s) {
                // Partial input is only passed to the default handler; pin changes only when the
                // whole entry is finished.
                super.onInputChanged(s);
            }

            @Override
            public void onInputFinished(String input) {
                pin = input;
            }
        });
    }

    private void readIntentExtras() {
        launchSource = getIntent().getStringExtra(StringTable.get(43611));
    }

    private void loadOtpParams() {
        // All four values are copied from the singleton at creation, so later changes there are
        // not seen by this screen.
        infosecOTP = InfosecOTPUtil.getInstance().obtainInfosecOTP();
        userName = InfosecOTPUtil.getInstance().getUserName();
        userType = InfosecOTPUtil.getInstance().getUserType();
        enterpriseCode = InfosecOTPUtil.getInstance().getEnterpriseCode();

    }

    private void verifyPin() {
        infosecOTP.checkPin(userName, userType, enterpriseCode, pin, new Result.ResultListener() {
            @Override
            public void handleResult(Result result) {
                String resultID = result.getResultID();
                // A result ID equal to this table entry counts as a correct PIN and resets the
                // counter; every other ID counts as a failure.
                if (StringTable.get(44841).equals(resultID)) {
                    remainingAttempts = 10;
                    // Passes the checked PIN on with request code 3003; the result comes back to
                    // onActivityResult below, which only calls super.
                    DeviceMauthOpenActivity.startActivity(activity, pin, StringTable.get(44842), 3003);

                } else {
                    // Clearing the PIN forces a fresh full entry before the next check.
                    pin = null;
                    // Starting from 10, the eighth straight failure leaves 2 and shows failed_2,
                    // the ninth leaves 1 and shows failed_1, and the tenth reaches 0 and locks.
                    remainingAttempts = remainingAttempts - 1;
                    // The test is <= 0 rather than == 0 because an unanswered or rejected lock
                    // request leaves the counter at 0, so the next failure makes it -1 and still
                    // sends the lock request.
                    if (remainingAttempts <= 0) {
                        //锁设备
                        lockAndPromptReset();
                    } else if (remainingAttempts == 1) {
                        ToastUtil.showToastWithIcon(activity, 2, getString(R.string.mobile_security_key_failed_1), true);

                    } else if (remainingAttempts == 2) {
                        ToastUtil.showToastWithIcon(activity, 2, getString(R.string.mobile_security_key_failed_2), true);
                    } else {
                        ToastUtil.showToastWithIcon(activity, 2, getString(R.string.mobile_security_key_failed), true);
                    }
                }

            }
        });

    }

    private void lockAndPromptReset() {
        // The device identifier from the OTP library goes in the lock request, so the server knows
        // which device to lock.
        final String identifier = Util.getIdentifier(activity);
        BaseRequest lockRequest = RpcRequestInfosecOTPModel.userDeviceMauthLock(activity, identifier);
        RpcTaskHelper.getInstance().performTask(lockRequest, JSONObjectResponseBean.class, new IResponseCallback<BaseResponseBean<JSONObject>>() {
            @Override
            public void onResponse(BaseResponseBean<JSONObject> baseResponse) {
                HeaderBean header = baseResponse.header;
                // A response with no header, or with a different error code, shows nothing and
                // leaves the counter at 0.
                if (null != header) {
                    String errorCode = header.errorCode;
                    // Only this error code resets the counter to 10 and offers the reset dialog.
                    if (StringTable.get(44810).equals(errorCode)) {
                        remainingAttempts = 10;
                        BaseDialog.Builder builder = new BaseDialog.Builder(activity);
                        builder
                                .setTitle(getString(R.string.reset_mobile_security_key))
                                .setContent(getString(R.string.reset_mobile_security_key_hint))
                                .setRightButton(getString(R.string.confirm2), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The dialog is dismissed before the H5 page opens so it
                                        // does not stay behind the new page.
                                        dialog.dismiss();
                                        String url = StringTable.get(45295);
                                        // The app ID is matched from the reset URL and sent with
                                        // the URL and one extra flag in the bundle for the H5
                                        // service.
                                        String appId = OpenUtil.matchAppIdWithLinkUrl(url);
                                        Bundle bundle = new Bundle();
                                        bundle.putString(OpenUtil.APP_ID, appId);
                                        bundle.putString(OpenUtil.LONG_URL, url);
                                        bundle.putString(StringTable.get(45296), StringTable.get(45297));
                                        ServiceLoader.load(H5NebulaHeplerService.class).iterator().next().startH5Page(activity,
                                                bundle);

                                    }
                                })
                                .create().show();


                    }
                }

            }

            // A failed call shows the busy message, and the counter stays at 0.
            @Override
            public void onFailure(int statusCode, String errorMessage) {
                ToastUtil.showToastWithIcon(activity, 2, getString(R.string.system_busy), true);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Starts the screen for a result, so the caller's request code comes back to the caller's
     * onActivityResult.
     */
    public static void startActivity(Activity from, int requestCodeIdentify) {
        Intent startIntent = new Intent(from, DeviceMauthVerifyActivity.class);
        from.startActivityForResult(startIntent, requestCodeIdentify);
    }
}
