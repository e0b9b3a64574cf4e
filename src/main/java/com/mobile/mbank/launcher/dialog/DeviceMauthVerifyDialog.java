/*
 * Shows a full-screen PIN dialog for a device security key and, on confirm, runs a chain of
 * callbacks that ends in a result sent through H5BridgeContext. showDialog must be called first,
 * because it sets the activity, the bridge context, the views and, through initOtp, the OTP object
 * and user identity that every later callback reads. Confirm calls verifyPin, which checks the PIN
 * locally, then fetchServerTime asks the server for its time, then requestChallenge decrypts the
 * OTP result and sends it to the bridge. The number of wrong PINs is kept in a static counter;
 * when it runs out, the dialog closes and showResetKeyDialog asks the server to lock the device
 * key. The close button sends a fixed result and dismisses.
 */
package com.mobile.mbank.launcher.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brivotia.mobile.android.otp.InfosecOTP;
import cn.com.brivotia.mobile.android.result.Result;
import cn.com.brivotia.mobile.android.util.SymmetryAlgorithmUtil;
import cn.com.brivotia.mobile.android.util.Util;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.dialog.BaseDialog;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.HeaderBean;
import com.mobile.mbank.common.api.model.JSONObjectResponseBean;
import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.model.request.DeviceFingerprintVo;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.common.api.service.H5NebulaHeplerService;
import com.mobile.mbank.common.api.utils.ScreenUtils;
import com.mobile.mbank.common.api.utils.StringUtils;
import com.mobile.mbank.common.api.utils.ToastUtil;
import com.mobile.mbank.common.api.view.splitview.OnInputListener;
import com.mobile.mbank.common.api.view.splitview.SplitEditTextView;
import com.mobile.mbank.launcher.rpc.RpcRequestInfosecOTPModel;
import com.mobile.mbank.launcher.utils.InfosecOTPUtil;
import com.mobile.mbank.loginBundle.utils.OpenUtil;

import app.scanner.StringTable;

import java.util.ServiceLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is not a Dialog itself: it wraps the one held in dialog and handles clicks on that dialog's
 * close and confirm buttons.
 */
public class DeviceMauthVerifyDialog implements View.OnClickListener {
    private H5BridgeContext bridgeContext;
    private Activity activity;

    ImageView closeButton;
    TextView titleView;
    SplitEditTextView pinInput;
    TextView confirmButton;
    /**
     * Replaced by the text passed to the split input's onInputFinished. The confirm click compares
     * it with the current text, so the PIN is accepted only after the input has reported that it
     * is complete.
     */
    private String inputPin = StringTable.get(129683);
    /**
     * Stays null until showDialog runs, so dismiss() does nothing before then.
     */
    private Dialog dialog;
    private String requestData;
    private InfosecOTP otp;
    /**
     * Filled in by initOtp. A successful requestChallenge overwrites userName, userType and
     * enterpriseCode with the decrypted values, so any later check uses those values.
     */
    private String userName;
    private String userType;
    private String enterpriseCode;
    /**
     * Wrong-PIN counter shared by all dialogs in this process; it starts again at 10 after a
     * correct PIN or once the server reports the device locked.
     */
    private static int remainingAttempts = 10;
    DismissListener dismissListener = null;
    public SubmitListener mSubmitListener = null;

    /**
     * The PIN is read from the view again here rather than taken from inputPin. Because
     * remainingAttempts is static, wrong PINs count across dialog instances. From 10, the eighth
     * wrong PIN leaves 2 and shows the failed_2 toast, the ninth leaves 1 and shows failed_1, and
     * the tenth reaches 0, closes the dialog and starts the lock request. Earlier misses show the
     * general failure toast.
     */
    private void verifyPin() {
        String pin = pinInput.getText().toString().trim();
        otp.checkPin(userName, userType, enterpriseCode, pin, new Result.ResultListener() {
            @Override
            public void handleResult(Result result) {
                String resultId = result.getResultID();
                if (StringTable.get(21049).equals(resultId)) {
                    // 密码验证通过，获取服务器challenge
                    remainingAttempts = 10;
                    fetchServerTime();
                } else {
                    remainingAttempts--;
                    if (remainingAttempts <= 0) {
                        // 显示重置密钥弹框
                        dismiss();
                        showResetKeyDialog();
                    } else if (remainingAttempts == 1) {
                        ToastUtil.showToastWithIcon(activity, 2, StringUtils.getStringByLocale(activity, R.string.mobile_security_key_failed_1), true);
                    } else if (remainingAttempts == 2) {
                        ToastUtil.showToastWithIcon(activity, 2, StringUtils.getStringByLocale(activity, R.string.mobile_security_key_failed_2), true);

                    } else {
                        ToastUtil.showToastWithIcon(activity, 2, StringUtils.getStringByLocale(activity, R.string.mobile_security_key_failed), true);
                    }
                }
            }
        });
    }

    /**
     * Uses pinInput's window token, so it needs the views from showDialog. Any exception is only
     * printed.
     */
    private void hideKeyboard() {
        try {
            if (activity != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(StringTable.get(129684));
                if (imm != null) {
                    imm.hideSoftInputFromWindow(pinInput.getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * localTime is Unix time in whole seconds. For example, 1700000000123 ms becomes "1700000000".
     * serverTime must be a decimal integer string, because Long.parseLong throws on null or
     * non-numeric text before the OTP call is made.
     */
    private void requestChallenge(String serverTime) {
        String localTime = String.valueOf(System.currentTimeMillis() / 1000);
        String pin = pinInput.getText().toString().trim();
        otp.getChallengeOtpParam(userName, userType, enterpriseCode, Long.parseLong(serverTime), localTime, pin, new Result.ResultListener() {
            @Override
            public void handleResult(Result result) {
                String secondCopiedKey = StringTable.get(21008);
                String firstCopiedKey = StringTable.get(21009);
                String fingerprintKey = StringTable.get(21010);
                String resultId = result.getResultID();
                if (StringTable.get(21011).equals(resultId)) {
                    // The result data is decoded from Base64 with NO_WRAP, decrypted with the
                    // SymmetryAlgorithmUtil singleton's CBC routine, and parsed as JSON using the
                    // platform default charset. All six getString keys must be present: a missing
                    // one throws JSONException, which is only printed, so the dialog stays open
                    // and no bridge result is sent.
                    try {
                        String data = result.getResultData();
                        byte[] decrypt = Base64.decode(data, Base64.NO_WRAP);
                        SymmetryAlgorithmUtil symmetryAlgorithmUtil = SymmetryAlgorithmUtil.getInstance();
                        byte[] decrypted = symmetryAlgorithmUtil.deCryptCBC(decrypt);
                        String jsonStr = new String(decrypted);
                        JSONObject object = new JSONObject(jsonStr);
                        userName = object.getString(StringTable.get(21012));
                        String androidFingerprint = object.getString(fingerprintKey);
                        userType = object.getString(StringTable.get(21013));
                        enterpriseCode = object.getString(StringTable.get(21014));
                        String firstCopiedValue = object.getString(firstCopiedKey);
                        String secondCopiedValue = object.getString(secondCopiedKey);
                        // Builds the fastjson reply. It contains two fixed pairs, the two values
                        // copied unchanged from the decrypted JSON, and the fingerprint object.
                        // That object is null if androidFingerprint is not valid JSON or lacks a
                        // field.
                        com.alibaba.fastjson.JSONObject data1 = new com.alibaba.fastjson.JSONObject();
                        data1.put(StringTable.get(21015), StringTable.get(21016));
                        data1.put(firstCopiedKey, firstCopiedValue);
                        data1.put(secondCopiedKey, secondCopiedValue);
                        DeviceFingerprintVo fingerprintVo = getDeviceFingerprint(androidFingerprint);
                        data1.put(fingerprintKey, fingerprintVo);
                        data1.put(StringTable.get(21017), StringTable.get(21018));
                        if (bridgeContext != null) {
                            bridgeContext.sendBridgeResult(data1);
                        }
                        // The dialog is dismissed only after a reply has been built, whether or
                        // not a bridge context exists.
                        dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A failed challenge only shows a toast. The dialog stays open for another try
                    // and remainingAttempts is left unchanged.
                    ToastUtil.showToastWithIcon(activity, 2, StringUtils.getStringByLocale(activity, R.string.mobile_security_key_failed), true);
                }
            }
        });
    }

    /**
     * Falls back to a fixed 2028 when the screen-height lookup throws or returns zero or less;
     * otherwise the full screen height is used.
     */
    private int computeDialogHeight(Activity activity) {
        int screenHeight = 0;
        try {
            screenHeight = ScreenUtils.getScreenHeight(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (screenHeight <= 0) {
            return 2028;
        }
        return screenHeight;
    }

    /**
     * Only a header whose errorCode equals the expected code, together with a non-null body,
     * continues to requestChallenge. A null body on success ends the chain silently. In both error
     * paths the dialog stays open and the bridge receives an error result.
     */
    private void fetchServerTime() {
        BaseRequest request = RpcRequestInfosecOTPModel.getServerTime();
        RpcTaskHelper.getInstance().performTask(request, JSONObjectResponseBean.class, new IResponseCallback<BaseResponseBean<com.alibaba.fastjson.JSONObject>>() {
            @Override
            public void onResponse(BaseResponseBean<com.alibaba.fastjson.JSONObject> jsonObjectBaseResponseBean) {
                HeaderBean header = jsonObjectBaseResponseBean.header;
                if (header != null && StringTable.get(21142).equals(header.errorCode)) {
                    com.alibaba.fastjson.JSONObject object = jsonObjectBaseResponseBean.body;
                    if (object != null) {
                        String serverTime = object.getString(StringTable.get(21143));
                        // 获取服务器时间后向OTP请求挑战参数
                        requestChallenge(serverTime);
                    }
                } else {
                    // Prefers the server's own message. When the header is missing, the localized
                    // busy text is shown and also sent to the bridge.
                    String message = header != null ? header.errorMsg : StringUtils.getStringByLocale(activity, R.string.system_busy);
                    ToastUtil.showToastWithIcon(activity, 2, message, true);
                    com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
                    data.put(StringTable.get(21144), StringTable.get(21142));
                    data.put(StringTable.get(21145), message);
                    if (bridgeContext != null) {
                        bridgeContext.sendBridgeResult(data);
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                ToastUtil.showToastWithIcon(activity, 2, StringUtils.getStringByLocale(activity, R.string.system_busy), true);
                com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
                data.put(StringTable.get(21138), StringTable.get(21139));
                data.put(StringTable.get(21140), StringTable.get(21141));
                if (bridgeContext != null) {
                    bridgeContext.sendBridgeResult(data);
                }
            }
        });
    }

    /**
     * Reads the OTP object and user identity from the InfosecOTPUtil singleton. The focus and
     * keyboard request is posted to pinInput with a 500 ms delay, so it runs on the view's thread
     * after showDialog has shown the dialog. It runs after showDialog's try block even when that
     * block caught an exception.
     */
    private void initOtp() {

        otp = InfosecOTPUtil.getInstance().obtainInfosecOTP();
        userName = InfosecOTPUtil.getInstance().getUserName();
        userType = InfosecOTPUtil.getInstance().getUserType();
        enterpriseCode = InfosecOTPUtil.getInstance().getEnterpriseCode();

        pinInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(pinInput != null) {
                    pinInput.requestFocus();

                    //显示软键盘
                    if (activity != null) {
                        InputMethodManager imm = (InputMethodManager)activity.getSystemService(StringTable.get(21221));
                        if (imm != null) {
                            imm.showSoftInput(pinInput, InputMethodManager.SHOW_FORCED);
                        }
                    }
                }
            }
        },500);

    }

    /**
     * Asks the server to lock the device key. Only the one expected code shows the reset prompt;
     * other codes do nothing and a network failure shows the busy message. The PIN dialog is
     * already closed.
     */
    private void showResetKeyDialog() {
        // The device identifier from Util.getIdentifier is sent with the lock request. A response
        // with a null header is ignored.
        String uniqueId = Util.getIdentifier(activity);
        BaseRequest request = RpcRequestInfosecOTPModel.userDeviceMauthLock(activity, uniqueId);
        RpcTaskHelper.getInstance().performTask(request, JSONObjectResponseBean.class, new IResponseCallback<BaseResponseBean<com.alibaba.fastjson.JSONObject>>() {

            @Override
            public void onResponse(BaseResponseBean<com.alibaba.fastjson.JSONObject> jsonObjectBaseResponseBean) {
                HeaderBean header = jsonObjectBaseResponseBean.header;
                if (header != null) {
                    String errorCode = header.errorCode;
                    if (StringTable.get(21044).equals(errorCode)) {
                        // The counter is reset only when the server confirms with this code, so
                        // the next dialog starts again with ten attempts.
                        remainingAttempts = 10;
                        new BaseDialog.Builder(activity).setTitle(StringUtils.getStringByLocale(activity, R.string.reset_mobile_security_key)).setContent(StringUtils.getStringByLocale(activity, R.string.reset_mobile_security_key_hint)).setRightButton(StringUtils.getStringByLocale(activity, R.string.confirm), new
                                DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The prompt closes before the H5 page opens. The page is
                                        // started through the first H5NebulaHeplerService provider
                                        // found by ServiceLoader; next() throws
                                        // NoSuchElementException when no provider is registered.
                                        dialog.dismiss();
                                        String longUrl = StringTable.get(80524);
                                        String appId = OpenUtil.matchAppIdWithLinkUrl(longUrl);
                                        Bundle bundle = new Bundle();
                                        bundle.putString(OpenUtil.APP_ID, appId);
                                        bundle.putString(OpenUtil.LONG_URL, longUrl);
                                        bundle.putString(StringTable.get(80525), StringTable.get(80526));
                                        H5NebulaHeplerService service = ServiceLoader.load(H5NebulaHeplerService.class).iterator().next();
                                        service.startH5Page(activity, bundle);
                                    }
                                }).create().show();
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                ToastUtil.showToastWithIcon(activity, 2, StringUtils.getStringByLocale(activity, R.string.system_busy), true);
            }
        });
    }


    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    /**
     * Has the same effect as dismiss(): the extra null check means nothing is done before
     * showDialog.
     */
    public void dismissAllowingStateLoss() {
        if (null != dialog) {
            dismiss();
        }
    }

    /**
     * 获取设备指纹信息
     */
    public DeviceFingerprintVo getDeviceFingerprint(String androidFingerprint) {
        JSONObject fingerprintJson;
        DeviceFingerprintVo vo;
        try {
            fingerprintJson = new JSONObject(androidFingerprint);
            vo = new DeviceFingerprintVo();
            vo.setDeviceType(fingerprintJson.getString(StringTable.get(129685)));
            vo.setAndroidBoard(fingerprintJson.getString(StringTable.get(129686)));
            vo.setAndroidHardware(fingerprintJson.getString(StringTable.get(129687)));
            vo.setAndroidProduct(fingerprintJson.getString(StringTable.get(129688)));
            vo.setAndroidDevice(fingerprintJson.getString(StringTable.get(129689)));
            vo.setAndroidStoragedir(fingerprintJson.getString(StringTable.get(129690)));
            vo.setAndroidImei(fingerprintJson.getString(StringTable.get(129691)));
            vo.setAndroidModelcode(fingerprintJson.getString(StringTable.get(129692)));
            vo.setAndroidUser(fingerprintJson.getString(StringTable.get(129693)));
            vo.setAndroidType(fingerprintJson.getString(StringTable.get(129694)));
            vo.setAndroidTags(fingerprintJson.getString(StringTable.get(129695)));
            vo.setAndroidDatadir(fingerprintJson.getString(StringTable.get(129696)));
            vo.setAndroidDisplay(fingerprintJson.getString(StringTable.get(129697)));
            vo.setAndroidId(fingerprintJson.getString(StringTable.get(129698)));
            vo.setAndroidBrand(fingerprintJson.getString(StringTable.get(129699)));
            vo.setAndroidManufacturer(fingerprintJson.getString(StringTable.get(129700)));
            vo.setAndroidCpuabi(fingerprintJson.getString(StringTable.get(129701)));
            vo.setAndroidCpu(fingerprintJson.getString(StringTable.get(129702)));
            vo.setRandomNum(fingerprintJson.getString(StringTable.get(129703)));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return vo;
    }

    @Override
    public void onClick(View v) {
        // Closing sends a fixed two-pair result to the bridge before dismissing, so the web side
        // always gets an answer when the user backs out.
        if (v.getId() == R.id.finish_btn) {
            hideKeyboard();
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put(StringTable.get(129704), StringTable.get(129705));
            jsonObject.put(StringTable.get(129706), StringTable.get(129707));
            H5BridgeContext h5 = bridgeContext;
            if (h5 != null) {
                h5.sendBridgeResult(jsonObject);
            }
            dismiss();
        } else if (v.getId() == R.id.confirm_btn) {
            // If the user edits the PIN after the input has reported completion, the current text
            // no longer matches inputPin and the user is asked to enter the key again.
            if (TextUtils.isEmpty(inputPin) || !inputPin.equals(pinInput.getText().toString().trim())) {
                ToastUtil.showToastWithIcon(activity, 4, StringUtils.getStringByLocale(activity, R.string.please_enter_mobile_security_key), true);
                return;
            }
            hideKeyboard();
            verifyPin();
        }

    }

    /**
     * The weakReference parameter is a plain Activity. A finishing activity only causes a log and
     * a return, so initOtp is skipped. The dialog cannot be cancelled by back or by an outside
     * touch, so only the close button, a successful challenge or the lock path ends it. It is
     * shown before its content is set, and then the window is given full width, the computed
     * height, a transparent background and the bottom animation.
     */
    public void showDialog(Activity weakReference, String data, H5BridgeContext h5) {
        activity = weakReference;
        bridgeContext = h5;
        requestData = data;

        try {
            if (activity.isFinishing()) {
                Log.e(StringTable.get(129708), StringTable.get(129709));
                return;
            }
            dialog = new Dialog(activity);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            View layoutView = LayoutInflater.from(weakReference).inflate(R.layout.dialog_device_mauth_verify_new, null);
            closeButton = layoutView.findViewById(R.id.finish_btn);
            pinInput = layoutView.findViewById(R.id.set_edit);
            // Only onInputFinished stores anything. onInputChanged just calls the superclass, so
            // partial input never reaches inputPin.
            pinInput.setOnInputListener(new OnInputListener() {
                @Override
                public void onInputChanged(String str) {
                    super.onInputChanged(str);
                }

                @Override
                public void onInputFinished(String msg) {
                    inputPin = msg;
                }
            });
            titleView = layoutView.findViewById(R.id.title_tv);
            confirmButton = layoutView.findViewById(R.id.confirm_btn);

            titleView.setText(StringUtils.getStringByLocale(activity, R.string.please_enter_mobile_security_key));
            confirmButton.setText(StringUtils.getStringByLocale(activity, R.string.hiht_confrim));
            closeButton.setOnClickListener(this);
            confirmButton.setOnClickListener(this);

            dialog.setContentView(layoutView);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = computeDialogHeight(activity);
            dialogWindow.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initOtp();
    }

    public interface DismissListener {
        void finish();
    }

    public void setDismissListener(DismissListener dl) {
        this.dismissListener = dl;
    }

    public interface SubmitListener {
        void doSubmit();
    }

    public void setSubmitListener(SubmitListener listener) {
        this.mSubmitListener = listener;
    }

}
