/*
 * Collects a six-digit PIN twice and uses it to open or reset a device-bound OTP credential, or to
 * change its PIN, then shows the outcome on an H5 result page. The confirm button validates both
 * entries and branches on operationType, which is read from the launching Intent. Open and reset
 * request an OTP code from the server and generate a random six-digit seed. They then get
 * seed-binding data from the InfosecOTP SDK, decrypt it into a device fingerprint and binding ID,
 * submit these to the open or reset RPC, and hand the returned token and OTP info back to the SDK
 * with the PIN. Change-PIN calls the SDK directly and then notifies the server; every outcome,
 * success or failure, ends in openResultPage.
 */
package com.mobile.mbank.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.brivotia.mobile.android.otp.InfosecOTP;
import cn.com.brivotia.mobile.android.result.Result;
import cn.com.brivotia.mobile.android.util.SymmetryAlgorithmUtil;
import cn.com.brivotia.mobile.android.util.Util;

import com.alibaba.fastjson.JSONObject;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.activity.BaseActivity;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.HeaderBean;
import com.mobile.mbank.common.api.model.JSONObjectResponseBean;
import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.model.request.DeviceFingerprintVo;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.common.api.service.H5NebulaHeplerService;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.common.api.utils.ToastUtil;
import com.mobile.mbank.common.api.view.splitview.OnInputListener;
import com.mobile.mbank.common.api.view.splitview.SplitEditTextView;
import com.mobile.mbank.launcher.rpc.RpcRequestInfosecOTPModel;
import com.mobile.mbank.launcher.utils.InfosecOTPUtil;
import com.mobile.mbank.launcher.widget.SimpleTitleBar;

import app.scanner.StringTable;
import scanner.WindowUtil;

import java.security.SecureRandom;
import java.util.ServiceLoader;

import org.json.JSONException;

/**
 * DeviceMauth Open/Reset Activity
 */
public class DeviceMauthOpenActivity extends BaseActivity {

    /**
     * Set by startActivity only when the caller is a DeviceMauthVerifyActivity, and finished by
     * openResultPage when the result code matches its success entry. Being static, it keeps the
     * last such caller across instances of this screen.
     */
    private static DeviceMauthVerifyActivity verifyActivity = null;


    // 3001: open, 3002: reset, 3003: change pin
    private int operationType;
    /**
     * Read from the Intent, so it is null if the extra is absent. It goes into the open and reset
     * RPC requests and, for 3003, into the SDK's changePin call.
     */
    private String sessionId;
    /**
     * Also read from the Intent; only the open and reset RPC requests use it.
     */
    private String transactionId;

    /**
     * These four view fields are filled by ButterKnife.bind in onCreate and set back to null by
     * the binding class's unbind.
     */
    @BindView(R.id.confirm_btn)
    TextView confirmBtn;
    @BindView(R.id.set_edit)
    SplitEditTextView setEdit;
    @BindView(R.id.confirm_edit)
    SplitEditTextView confirmEdit;
    @BindView(R.id.title)
    SimpleTitleBar titleBar;

    /**
     * Same object as this, kept so the anonymous callbacks below can pass the Activity without a
     * qualified this.
     */
    private Activity activity;
    /**
     * Mirrors the first split edit view's text on every change; handleSeedBindingResponse sends
     * this value to the SDK.
     */
    private String pin;
    /**
     * Both pin and confirmPin start from the same StringTable entry, so the click checks act on
     * that value until the user types in each view.
     */
    private String confirmPin = pin = StringTable.get(114298);

    /**
     * The SDK handle and user identity are loaded once by loadOtpUserInfo and reused by all three
     * SDK calls: seed binding, binding response and change PIN.
     */
    private InfosecOTP infosecOTP;
    private String userName;
    private String userType;
    private String enterpriseCode;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: ButterKnife.bind must run before setupInputListeners and readIntentExtras
        // because both use bound views (edit views, titleBar). loadOtpUserInfo must run before any
        // click, since every submit path calls infosecOTP.
        super.onCreate(savedInstanceState);
        WindowUtil.addFlags(getWindow(), WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity = this;
        setContentView(R.layout.activity_device_mauth_open);

        ButterKnife.bind(this);
        setupInputListeners();
        readIntentExtras();

        loadOtpUserInfo();
        setupConfirmButton();

    }

    /**
     * True when the PIN matches either of two StringTable patterns. It is checked only after
     * length and equality pass, so it sees exactly six characters.
     */
    private boolean isInvalidPin(String pin) {
        return pin.matches(StringTable.get(114299)) || pin.matches(StringTable.get(114300));
    }


    private void setupConfirmButton() {
        confirmBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Checks run in order: pin length, confirm length, equality, then pattern. Each
                // failure shows a toast and returns before the progress dialog opens, so no
                // request starts. Example: pin "123456" and confirm "12345" stop at the second
                // check.
                if (TextUtils.isEmpty(pin) || pin.length() != 6) {
                    ToastUtil.showToastWithIcon(activity, 4, getString(R.string.enter_6_digit_pin), false);
                    return;
                }

                if (TextUtils.isEmpty(confirmPin) || confirmPin.length() != 6) {
                    ToastUtil.showToastWithIcon(activity, 4, getString(R.string.confirm_6_digit_pin), false);
                    return;
                }

                if (!pin.equals(confirmPin)) {
                    ToastUtil.showToastWithIcon(activity, 4, getString(R.string.the_two_inputs_are_inconsistent), false);
                    return;
                }

                if (isInvalidPin(pin) || isInvalidPin(confirmPin)) {
                    ToastUtil.showToastWithIcon(activity, 4, getString(R.string.liubao_invalid), false);
                    return;
                }


                // From here on, every async branch below must dismiss this dialog, either before
                // opening a result page or on the final result.
                showProgressDialog();
                // Change-PIN skips the server OTP code and seed binding. It passes confirmPin,
                // already proven equal to pin, straight to the SDK.
                if (operationType == 3003) {
                    // handle change pin
                    submitChangePin(sessionId, confirmPin);
                } else {
                    // handle open/reset
                    requestOtpCode();
                }

            }
        });
    }

    /**
     * request otpCode from server
     */
    private void requestOtpCode() {
        // The SDK utility derives a device identifier, and getOtpCode sends it as the cert ID.
        String certId = Util.getIdentifier(activity.getApplicationContext());
        BaseRequest otpCodeReq = RpcRequestInfosecOTPModel.getOtpCode(certId);
        RpcTaskHelper.getInstance().performTask(otpCodeReq, JSONObjectResponseBean.class, new IResponseCallback<BaseResponseBean<JSONObject>>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                // A transport failure ends the flow here with the OTP-code failure page.
                dismissProgressDialog();
                openResultPage(StringTable.get(18340), StringTable.get(18341));
            }

            @Override
            public void onResponse(BaseResponseBean<JSONObject> responseBean) {
                HeaderBean header = responseBean.header;
                String successCode = StringTable.get(18342);
                // The flow continues only when a header is present and its errorCode equals the
                // success entry; a null header takes the else branch.
                if (header != null && successCode.equals(header.errorCode)) {
                    // nextInt(900000) yields 0..899999, and adding 100000 gives 100000..999999, so
                    // the seed is always six digits with no leading zero: 0 gives "100000", 899999
                    // gives "999999". The same seed goes to the SDK now and to the open or reset
                    // RPC later.
                    String seed = String.valueOf(new SecureRandom().nextInt(900000) + 100000);
                    fetchSeedBindingParam(seed);
                } else {
                    dismissProgressDialog();
                    openResultPage(successCode, StringTable.get(18343));
                }
            }
        });


    }

    /**
     * Asks the SDK for seed-binding data keyed by user name, user type, the enterprise code sent
     * as bank code, and the seed. On the success result ID it Base64-decodes the result data
     * (NO_WRAP), decrypts it with CBC, parses it as JSON and extracts two strings: a nested
     * fingerprint JSON string and a binding ID.
     */
    private void fetchSeedBindingParam(final String seed) {
        String bankCode = enterpriseCode;
        infosecOTP.getUserSeedBindingParam(userName, userType, bankCode, seed, new Result.ResultListener() {
            @Override
            public void handleResult(Result result) {
                String resultId = result.getResultID();
                if (StringTable.get(18499).equals(resultId)) {
                    try {
                        byte[] deCryptData = SymmetryAlgorithmUtil.getInstance().deCryptCBC(Base64.decode(result.getResultData(), Base64.NO_WRAP));
                        // Decodes with the platform default charset, which is UTF-8 on Android.
                        String decryptResult = new String(deCryptData);
                        org.json.JSONObject jsonObject = new org.json.JSONObject(decryptResult);
                        String deviceFingerprintString = jsonObject.getString(StringTable.get(18500));
                        String bindingId = jsonObject.getString(StringTable.get(18501));
                        // Only 3001 and 3002 are expected here, because the click handler sends
                        // 3003 to submitChangePin instead.
                        if (operationType == 3001) {
                            // handle first open
                            submitDeviceMauthOpen(seed, deviceFingerprintString, bindingId);
                        } else if (operationType == 3002) {
                            // handle reset
                            submitDeviceMauthReset(seed, deviceFingerprintString, bindingId);
                        }

                    } catch (JSONException je) {
                        // A missing key or malformed JSON lands here. Any other exception, such as
                        // bad Base64 or a decryption error, takes the next catch. Both end on the
                        // same failure page as a non-success SDK result.
                        je.printStackTrace();
                        dismissProgressDialog();
                        openResultPage(StringTable.get(18502), StringTable.get(18503));
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissProgressDialog();
                        openResultPage(StringTable.get(18502), StringTable.get(18503));
                    }
                } else {
                    dismissProgressDialog();
                    openResultPage(StringTable.get(18502), StringTable.get(18503));
                }
            }

        });
    }

    /**
     * Parses the fingerprint JSON and copies eighteen named fields into a DeviceFingerprintVo.
     * Each getString throws JSONException on a missing key, so one absent field aborts the whole
     * submit into the catch below before any request is sent.
     */
    private void submitDeviceMauthOpen(String randomString, String deviceFingerprintString, String bindingId) {

        try {
            org.json.JSONObject deviceFinger = new org.json.JSONObject(deviceFingerprintString);
            DeviceFingerprintVo deviceFingerprintVo = new DeviceFingerprintVo();
            String deviceType = deviceFinger.getString(StringTable.get(114311));
            deviceFingerprintVo.setDeviceType(deviceType);
            String androidBoard = deviceFinger.getString(StringTable.get(114312));
            deviceFingerprintVo.setAndroidBoard(androidBoard);
            String androidHardware = deviceFinger.getString(StringTable.get(114313));
            deviceFingerprintVo.setAndroidHardware(androidHardware);
            String androidProduct = deviceFinger.getString(StringTable.get(114314));
            deviceFingerprintVo.setAndroidProduct(androidProduct);
            String androidDevice = deviceFinger.getString(StringTable.get(114315));
            deviceFingerprintVo.setAndroidDevice(androidDevice);
            String androidStoragedir = deviceFinger.getString(StringTable.get(114316));
            deviceFingerprintVo.setAndroidStoragedir(androidStoragedir);
            String androidImei = deviceFinger.getString(StringTable.get(114317));
            deviceFingerprintVo.setAndroidImei(androidImei);
            String androidModelcode = deviceFinger.getString(StringTable.get(114318));
            deviceFingerprintVo.setAndroidModelcode(androidModelcode);
            String androidUser = deviceFinger.getString(StringTable.get(114319));
            deviceFingerprintVo.setAndroidUser(androidUser);
            String androidType = deviceFinger.getString(StringTable.get(114320));
            deviceFingerprintVo.setAndroidType(androidType);
            String androidTags = deviceFinger.getString(StringTable.get(114321));
            deviceFingerprintVo.setAndroidTags(androidTags);
            String androidDatadir = deviceFinger.getString(StringTable.get(114322));
            deviceFingerprintVo.setAndroidDatadir(androidDatadir);
            String androidDisplay = deviceFinger.getString(StringTable.get(114323));
            deviceFingerprintVo.setAndroidDisplay(androidDisplay);
            String androidId = deviceFinger.getString(StringTable.get(114324));
            deviceFingerprintVo.setAndroidId(androidId);
            String androidBrand = deviceFinger.getString(StringTable.get(114325));
            deviceFingerprintVo.setAndroidBrand(androidBrand);
            String androidManufacturer = deviceFinger.getString(StringTable.get(114326));
            deviceFingerprintVo.setAndroidManufacturer(androidManufacturer);
            String androidCpuabi = deviceFinger.getString(StringTable.get(114327));
            deviceFingerprintVo.setAndroidCpuabi(androidCpuabi);
            String androidCpu = deviceFinger.getString(StringTable.get(114328));
            deviceFingerprintVo.setAndroidCpu(androidCpu);
            // randomString is the seed from requestOtpCode, so the server receives the same value
            // the SDK was given. sessionId and transactionId come from the Intent.
            BaseRequest baseRequest = RpcRequestInfosecOTPModel.userDeviceMauthOpen(activity, sessionId, transactionId, deviceFingerprintVo, randomString, bindingId);

            RpcTaskHelper.getInstance().performTask(baseRequest, JSONObjectResponseBean.class, new IResponseCallback<BaseResponseBean<JSONObject>>() {
                @Override
                public void onFailure(int errorCode, String msg) {
                    dismissProgressDialog();
                    openResultPage(StringTable.get(18442), StringTable.get(18443));
                }

                @Override
                public void onResponse(BaseResponseBean<JSONObject> responseBean) {
                    HeaderBean header = responseBean.header;
                    String successCode = StringTable.get(18444);
                    // On success, fastjson's getString returns null for absent keys rather than
                    // throwing, so otpInfo or processToken may reach the SDK as null. The flow
                    // goes on to the SDK only when the body is non-null.
                    if (header != null && successCode.equals(header.errorCode)) {
                        JSONObject body = responseBean.body;
                        if (body != null) {
                            String otpInfo = body.getString(StringTable.get(18445));
                            String processToken = body.getString(StringTable.get(18446));
                            handleSeedBindingResponse(processToken, otpInfo);
                        }
                    } else {
                        dismissProgressDialog();
                        openResultPage(successCode, StringTable.get(18447));
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            dismissProgressDialog();
            // Fingerprint parse failures share the seed-binding failure page instead of the open
            // RPC's own codes.
            openResultPage(StringTable.get(18502), StringTable.get(18503));
        }

    }

    /**
     * Mirrors submitDeviceMauthOpen field for field. It differs only in its StringTable keys, the
     * userDeviceMauthReset request and its result codes, so fingerprint changes must be made in
     * both methods.
     */
    private void submitDeviceMauthReset(String randomString, String deviceFingerprintString, String bindingId) {

        try {
            org.json.JSONObject deviceFinger = new org.json.JSONObject(deviceFingerprintString);
            DeviceFingerprintVo deviceFingerprintVo = new DeviceFingerprintVo();
            String deviceType = deviceFinger.getString(StringTable.get(114329));
            deviceFingerprintVo.setDeviceType(deviceType);
            String androidBoard = deviceFinger.getString(StringTable.get(114330));
            deviceFingerprintVo.setAndroidBoard(androidBoard);
            String androidHardware = deviceFinger.getString(StringTable.get(114331));
            deviceFingerprintVo.setAndroidHardware(androidHardware);
            String androidProduct = deviceFinger.getString(StringTable.get(114332));
            deviceFingerprintVo.setAndroidProduct(androidProduct);
            String androidDevice = deviceFinger.getString(StringTable.get(114333));
            deviceFingerprintVo.setAndroidDevice(androidDevice);
            String androidStoragedir = deviceFinger.getString(StringTable.get(114334));
            deviceFingerprintVo.setAndroidStoragedir(androidStoragedir);
            String androidImei = deviceFinger.getString(StringTable.get(114335));
            deviceFingerprintVo.setAndroidImei(androidImei);
            String androidModelcode = deviceFinger.getString(StringTable.get(114336));
            deviceFingerprintVo.setAndroidModelcode(androidModelcode);
            String androidUser = deviceFinger.getString(StringTable.get(114337));
            deviceFingerprintVo.setAndroidUser(androidUser);
            String androidType = deviceFinger.getString(StringTable.get(114338));
            deviceFingerprintVo.setAndroidType(androidType);
            String androidTags = deviceFinger.getString(StringTable.get(114339));
            deviceFingerprintVo.setAndroidTags(androidTags);
            String androidDatadir = deviceFinger.getString(StringTable.get(114340));
            deviceFingerprintVo.setAndroidDatadir(androidDatadir);
            String androidDisplay = deviceFinger.getString(StringTable.get(114341));
            deviceFingerprintVo.setAndroidDisplay(androidDisplay);
            String androidId = deviceFinger.getString(StringTable.get(114342));
            deviceFingerprintVo.setAndroidId(androidId);
            String androidBrand = deviceFinger.getString(StringTable.get(114343));
            deviceFingerprintVo.setAndroidBrand(androidBrand);
            String androidManufacturer = deviceFinger.getString(StringTable.get(114344));
            deviceFingerprintVo.setAndroidManufacturer(androidManufacturer);
            String androidCpuabi = deviceFinger.getString(StringTable.get(114345));
            deviceFingerprintVo.setAndroidCpuabi(androidCpuabi);
            String androidCpu = deviceFinger.getString(StringTable.get(114346));
            deviceFingerprintVo.setAndroidCpu(androidCpu);
            BaseRequest baseRequest = RpcRequestInfosecOTPModel.userDeviceMauthReset(activity, sessionId, transactionId, deviceFingerprintVo, randomString, bindingId);

            RpcTaskHelper.getInstance().performTask(baseRequest, JSONObjectResponseBean.class, new IResponseCallback<BaseResponseBean<JSONObject>>() {
                @Override
                public void onFailure(int errorCode, String msg) {
                    dismissProgressDialog();
                    openResultPage(StringTable.get(18610), StringTable.get(18611));
                }

                @Override
                public void onResponse(BaseResponseBean<JSONObject> responseBean) {
                    HeaderBean header = responseBean.header;
                    String successCode = StringTable.get(18612);
                    // A successful reset also finishes in handleSeedBindingResponse, which the
                    // open path shares.
                    if (header != null && successCode.equals(header.errorCode)) {
                        JSONObject body = responseBean.body;
                        if (body != null) {
                            String otpInfo = body.getString(StringTable.get(18613));
                            String processToken = body.getString(StringTable.get(18614));
                            handleSeedBindingResponse(processToken, otpInfo);
                        }
                    } else {
                        dismissProgressDialog();
                        openResultPage(successCode, StringTable.get(18615));
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            dismissProgressDialog();
            openResultPage(StringTable.get(18502), StringTable.get(18503));
        }

    }


    /**
     * Pulls the SDK instance and identity from the InfosecOTPUtil singleton. onCreate calls it
     * once, after binding and Intent reading.
     */
    private void loadOtpUserInfo() {
        // init user info
        infosecOTP = InfosecOTPUtil.getInstance().obtainInfosecOTP();
        userName = InfosecOTPUtil.getInstance().getUserName();
        userType = InfosecOTPUtil.getInstance().getUserType();
        enterpriseCode = InfosecOTPUtil.getInstance().getEnterpriseCode();
    }


    /**
     * The parameters shadow the fields of the same name. The SDK changes the PIN for this user and
     * session, and only its success result ID leads on to the server notification in
     * submitUpdatePwd.
     */
    private void submitChangePin(String sessionId, String confirmPin) {
        infosecOTP.changePin(userName, userType, enterpriseCode, sessionId, confirmPin, new Result.ResultListener() {
            @Override
            public void handleResult(Result result) {
                String resultId = result.getResultID();
                if (StringTable.get(130449).equals(resultId)) {
                    submitUpdatePwd();
                } else {
                    dismissProgressDialog();
                    openResultPage(StringTable.get(130450), StringTable.get(130451));
                }
            }
        });
    }


    /**
     * Sends a request with no arguments to record the PIN change on the server. The SDK has
     * already accepted the new PIN, so the message is the same whichever result code the page
     * gets.
     */
    private void submitUpdatePwd() {

        BaseRequest baseRequest = RpcRequestInfosecOTPModel.userDeviceMauthUpdPwd();
        RpcTaskHelper.getInstance().performTask(baseRequest, JSONObjectResponseBean.class, new IResponseCallback<BaseResponseBean<JSONObject>>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                dismissProgressDialog();
                openResultPage(StringTable.get(130277), StringTable.get(130278));
            }

            @Override
            public void onResponse(BaseResponseBean<JSONObject> responseBean) {
                // Dismissed before the header check, because both branches open a result page.
                dismissProgressDialog();
                HeaderBean header = responseBean.header;
                String message = StringTable.get(130279);
                String successCode = StringTable.get(130280);
                if (header != null && successCode.equals(header.errorCode)) {
                    openResultPage(StringTable.get(130281), message);
                } else {
                    openResultPage(successCode, message);
                }
            }
        });


    }


    /**
     * Final step of open and reset: passes the server's processToken and otpInfo, with the entered
     * PIN, back to the SDK. The local pin is read from the field at call time, after the click
     * checks made it equal to confirmPin.
     */
    private void handleSeedBindingResponse(String processToken, final String otpInfo) {
        String pin = this.pin;
        String bankCode = this.enterpriseCode;
        infosecOTP.handleUserSeedBindingInterfaceResponse(userName, userType, bankCode, processToken, pin, otpInfo, new Result.ResultListener() {
            @Override
            public void handleResult(Result result) {
                // Both outcomes open a page and share the message entry; only the result code
                // differs between SDK success and failure.
                dismissProgressDialog();
                String resultId = result.getResultID();
                if (StringTable.get(130422).equals(resultId)) {
                    openResultPage(StringTable.get(130424), StringTable.get(130423));
                } else {
                    openResultPage(StringTable.get(130425), StringTable.get(130423));
                }
            }
        });
    }


    private void readIntentExtras() {
        if (getIntent() != null) {
            // Falls back to 3001 when the extra is missing. Only 3001 gets the enable title; any
            // other value, 3002 or 3003, shows the reset title.
            operationType = getIntent().getIntExtra(StringTable.get(114301), 3001);
            if (operationType == 3001) {
                titleBar.setTitle(getString(R.string.enable_mobile_security_key));
            } else {
                titleBar.setTitle(getString(R.string.reset_mobile_security_key));
            }

            // These extra keys and those written in startActivity are separate StringTable
            // entries, so each pair must resolve to the same name for the values to arrive.
            sessionId = getIntent().getStringExtra(StringTable.get(114302));
            transactionId = getIntent().getStringExtra(StringTable.get(114303));
        }
    }


    private void setupInputListeners() {
        // The cursor colour is black while a view has focus and the light colour otherwise, for
        // both PIN views.
        titleBar.setTitleTransparent(this);
        setEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() { //焦点事件
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setEdit.setCursorColor(getResources().getColor(R.color.c_000000));
                } else {
                    setEdit.setCursorColor(getResources().getColor(R.color.c_f8f7fc));
                }
            }
        });
        confirmEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() { //焦点事件
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    confirmEdit.setCursorColor(getResources().getColor(R.color.c_000000));
                } else {
                    confirmEdit.setCursorColor(getResources().getColor(R.color.c_f8f7fc));
                }
            }
        });
        setEdit.setOnInputListener(new OnInputListener() {
            @Override
            public void onInputChanged(String text) {
                // pin and confirmPin are updated on every change as well as on finish, so the
                // click handler reads the current text even if input is partial or was deleted.
                pin = text;
                super.onInputChanged(text);
            }

            @Override
            public void onInputFinished(String value) {
                pin = value;
            }
        });

        confirmEdit.setOnInputListener(new OnInputListener() {
            @Override
            public void onInputChanged(String text) {
                confirmPin = text;
                super.onInputChanged(text);
            }

            @Override
            public void onInputFinished(String value) {
                confirmPin = value;
            }
        });
    }

    private void openResultPage(String resultCode, String message) {
        // Builds the result URL from a prefix plus resultCode, then adds a suffix for the
        // operation; reset and change-PIN share the 114306 suffix. When resultCode equals the
        // 114307 entry it appends one more part and finishes the stored verify activity.
        StringBuilder url = new StringBuilder(StringTable.get(114304) + resultCode);
        if (operationType == 3001) {
            url.append(StringTable.get(114305));
        } else if (operationType == 3002) {
            url.append(StringTable.get(114306));
        } else if (operationType == 3003) {
            url.append(StringTable.get(114306));
        }

        if (StringTable.get(114307).equals(resultCode)) {
            url.append(StringTable.get(114308));
            // close the verify page that started this one
            if (verifyActivity != null) {
                verifyActivity.finish();
            }
        }

        // Two more StringTable entries are prefixed to the URL. ServiceLoader takes the first
        // registered H5NebulaHeplerService; iterator().next() throws NoSuchElementException if
        // none is registered.
        String html = StringTable.get(114309) + StringTable.get(114310) + url;
        ServiceLoader<H5NebulaHeplerService> services = ServiceLoader.load(H5NebulaHeplerService.class);
        H5NebulaHeplerService h5NebulaHeplerService = services.iterator().next();
        h5NebulaHeplerService.startH5Page(activity, html);
        // Finishing here means every outcome, success or failure, leaves the PIN form off the back
        // stack under the result page.
        finish();
    }


    /**
     * Records the caller only if it is a DeviceMauthVerifyActivity, then starts this screen for
     * result with the three extras. operationType doubles as the request code (3001, 3002 or
     * 3003), so the caller's onActivityResult can tell which operation returned.
     */
    public static void startActivity(Activity activity, String sessionId, String transactionId, int operationType) {

        if (activity instanceof DeviceMauthVerifyActivity) {
            verifyActivity = (DeviceMauthVerifyActivity) activity;
        }

        Intent intent = new Intent(activity, DeviceMauthOpenActivity.class);
        intent.putExtra(StringTable.get(114347), operationType);
        intent.putExtra(StringTable.get(114348), sessionId);
        intent.putExtra(StringTable.get(114349), transactionId);
        activity.startActivityForResult(intent, operationType);
    }

}
