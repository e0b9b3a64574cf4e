/*
 * Turns on fingerprint login in three chained steps: a local fingerprint check, a request for the
 * server's public key, and an RPC carrying a freshly generated RSA public key encrypted with that
 * server key. The context and callback passed to showFingerPrintDialog are kept in fields because
 * each later asynchronous step reads them, so a new call replaces them for any step still in
 * flight. Most failure paths dismiss the progress dialog when the context is an HKLoginActivity
 * and then show a toast. callBack is invoked only on final success and when the public-key request
 * fails.
 */
package com.mobile.mbank.launcher.service;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.bodintl.mbank.prd.R;
import com.google.auto.service.AutoService;
import com.mobile.mbank.common.api.Listener.OnSingleCallBack;
import com.mobile.mbank.common.api.data.AppBiometricData;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.fingerprint.FingerPrintControl;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.JSONObjectResponseBean;
import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.common.api.service.FingerPrintOpenService;
import com.mobile.mbank.common.api.utils.ToastUtil;
import com.mobile.mbank.common.api.utils.rsa.Base64;
import com.mobile.mbank.common.api.utils.rsa.RSAUtils;
import com.mobile.mbank.launcher.rpc.BiometricRpcRequestModel;
import com.mobile.mbank.loginBundle.HKLoginActivity;

import app.scanner.StringTable;

import java.util.Map;

@AutoService(FingerPrintOpenService.class)
public class FingerPrintOpenServiceImpl implements FingerPrintOpenService {
    /**
     * Recreated on every call, including one that the time guard then rejects.
     */
    private FingerPrintControl fingerPrintControl;

    /**
     * Must be an Activity on the paths that post toasts through runOnUiThread, because those paths
     * cast it.
     */
    private Context context;

    /**
     * Receives null when the public-key request fails and the open response on success.
     */
    private OnSingleCallBack callBack;

    @Override
    public void showFingerPrintDialog(Context context, OnSingleCallBack callBack) {
        startFingerPrintVerify(context, callBack);
    }

    /**
     * Time of the last verification actually started; it begins at 0, so the first call always
     * passes the guard.
     */
    private long lastVerifyTime = 0;

    private void startFingerPrintVerify(Context context, final OnSingleCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
        fingerPrintControl = new FingerPrintControl(this.context);
        // Calls less than 1500 ms apart are dropped: a start at t=10000 blocks a call at t=11000
        // (1000 < 1500) but not one at t=11600 (1600). A dropped call has still replaced context
        // and callBack above.
        if (System.currentTimeMillis() - lastVerifyTime < 1500) {
            return;
        } else {
            lastVerifyTime = System.currentTimeMillis();
        }
        if (fingerPrintControl != null) {
            fingerPrintControl.startVerify(new FingerPrintControl.VerifyCallBack() {
                @Override
                public void failed(int code, String message) {
                    // A local fingerprint failure shows the control's message as is, and no
                    // request is made.
                    if (FingerPrintOpenServiceImpl.this.context instanceof HKLoginActivity) {
                        ((HKLoginActivity) FingerPrintOpenServiceImpl.this.context).dismissProgressDialog();
                    }
                    ToastUtil.showToastWithIcon(FingerPrintOpenServiceImpl.this.context, 4, message, true);
                }

                @Override
                public void close() {
                }

                @Override
                public void success() {
                    // Only a verified fingerprint moves on to fetching the server key.
                    requestPublicKey();
                }
            });
        }
    }

    /**
     * Asks the server for the public key that openBiometric uses to encrypt the client key.
     */
    private void requestPublicKey() {
        BaseRequest request = BiometricRpcRequestModel.getPublicKey();
        RpcTaskHelper.getInstance().performTask(request, JSONObjectResponseBean.class, new IResponseCallback<BaseResponseBean<JSONObject>>() {

            @Override
            public void onResponse(BaseResponseBean<JSONObject> response) {
                // A null response, a null header or an unexpected code all take the error branch;
                // a success with a null body ends with no toast and no callback.
                if (response != null && response.header != null && StringTable.get(4320).equals(response.header.errorCode)) {
                    if (response.body != null) {
                        String publicKey = response.body.getString(StringTable.get(4321));
                        // The key string is passed on as read, even if the body lacks it; any
                        // encryption failure with it is caught in openBiometric.
                        openBiometric(publicKey);
                    }
                } else {
                    if (FingerPrintOpenServiceImpl.this.context instanceof HKLoginActivity) {
                        ((HKLoginActivity) FingerPrintOpenServiceImpl.this.context).dismissProgressDialog();
                    }
                    ToastUtil.showToastWithIcon(FingerPrintOpenServiceImpl.this.context, 4, FingerPrintOpenServiceImpl.this.context.getString(R.string.system_busy), true);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (FingerPrintOpenServiceImpl.this.context instanceof HKLoginActivity) {
                    ((HKLoginActivity) FingerPrintOpenServiceImpl.this.context).dismissProgressDialog();
                }
                if (FingerPrintOpenServiceImpl.this.context != null) {
                    ((Activity) FingerPrintOpenServiceImpl.this.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToastWithIcon(FingerPrintOpenServiceImpl.this.context, 4, FingerPrintOpenServiceImpl.this.context.getString(R.string.system_busy), true);
                        }
                    });
                }
                // Passing null tells the caller the flow ended without a result.
                FingerPrintOpenServiceImpl.this.callBack.onCallBack(null);
            }
        });
    }

    /**
     * Generates a new RSA key pair, encrypts its public half with the server key, stores its
     * private half locally, and then sends the encrypted value to open biometric login.
     */
    public void openBiometric(String publicKey) {
        // Used both as the initial value of encryptPrivateKey and as the second request argument;
        // the request is not sent if key generation fails.
        String defaultValue = StringTable.get(121657);
        String encryptPrivateKey = defaultValue;
        try {
            Map<String, Object> keyMap = RSAUtils.genKeyPair();
            // The pair's public key text is turned into bytes, encrypted with the server key, and
            // Base64-encoded into encryptPrivateKey.
            encryptPrivateKey = Base64.encode(RSAUtils.encryptByPublicKey(RSAUtils.getPublicKey(keyMap).getBytes(), publicKey));
            // The private key is stored before the server confirms, so it remains stored even if
            // the later request fails.
            AppCache.getInstance().putStorageData(StringTable.get(121658), RSAUtils.getPrivateKey(keyMap));
        } catch (Exception e) {
            // Exceptions are printed and the opening ends with a busy toast; no request is sent.
            e.printStackTrace();
            if (FingerPrintOpenServiceImpl.this.context instanceof HKLoginActivity) {
                ((HKLoginActivity) FingerPrintOpenServiceImpl.this.context).dismissProgressDialog();
            }
            ToastUtil.showToastWithIcon(FingerPrintOpenServiceImpl.this.context, 4, FingerPrintOpenServiceImpl.this.context.getString(R.string.system_busy), true);
            return;
        }

        BaseRequest request = BiometricRpcRequestModel.openBiometric(encryptPrivateKey, defaultValue);
        RpcTaskHelper.getInstance().performTask(request, JSONObjectResponseBean.class, new IResponseCallback<BaseResponseBean<JSONObject>>() {

            @Override
            public void onResponse(BaseResponseBean<JSONObject> response) {
                // Only this success code marks fingerprint login as enabled in AppBiometricData;
                // any other response leaves that state unchanged.
                if (response.header != null && StringTable.get(4260).equals(response.header.errorCode)) {
                    AppBiometricData.openBiometricFingerprint();
                    if (FingerPrintOpenServiceImpl.this.context != null) {
                        ((Activity) FingerPrintOpenServiceImpl.this.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToastWithIcon(FingerPrintOpenServiceImpl.this.context, 1, FingerPrintOpenServiceImpl.this.context.getString(R.string.open_success), true);
                            }
                        });
                    }
                    // callBack receives the full response after the success toast is queued.
                    FingerPrintOpenServiceImpl.this.callBack.onCallBack(response);
                } else {
                    if (FingerPrintOpenServiceImpl.this.context instanceof HKLoginActivity) {
                        ((HKLoginActivity) FingerPrintOpenServiceImpl.this.context).dismissProgressDialog();
                    }
                    if (FingerPrintOpenServiceImpl.this.context != null) {
                        ((Activity) FingerPrintOpenServiceImpl.this.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToastWithIcon(FingerPrintOpenServiceImpl.this.context, 4, FingerPrintOpenServiceImpl.this.context.getString(R.string.system_busy), true);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (FingerPrintOpenServiceImpl.this.context instanceof HKLoginActivity) {
                    ((HKLoginActivity) FingerPrintOpenServiceImpl.this.context).dismissProgressDialog();
                }
                ToastUtil.showToastWithIcon(FingerPrintOpenServiceImpl.this.context, 4, FingerPrintOpenServiceImpl.this.context.getString(R.string.system_busy), true);
            }
        });
    }

}
