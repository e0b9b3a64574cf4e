/*
 * Connects the page's biometric actions to the device fingerprint reader and to a chain of
 * biometric RPCs. handleEvent picks one of five actions. One action closes biometric login through
 * an RPC. One reports device support at once. One reports status through a status RPC and then a
 * login-ways RPC. Two start fingerprint verification; a successful scan fetches the server public
 * key and then runs openBiometric. The fields activity, updateDataPemKey and isOff are written by
 * each event and read later by the asynchronous steps. startFingerprintVerify copies the last two
 * into locals so that a verification in flight keeps its own values.
 */
package com.mobile.mbank.launcher.h5nebula.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.mobile.mbank.common.api.data.AppBiometricData;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.dialog.BaseDialog;
import com.mobile.mbank.common.api.fingerprint.FingerPrint;
import com.mobile.mbank.common.api.fingerprint.FingerPrintControl;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.JSONObjectResponseBean;
import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.common.api.rpc.request.LoginWay;
import com.mobile.mbank.common.api.utils.ToastUtil;
import com.mobile.mbank.common.api.utils.rsa.Base64;
import com.mobile.mbank.common.api.utils.rsa.RSAUtils;
import com.mobile.mbank.launcher.rpc.BiometricRpcRequestModel;
import com.mobile.mbank.launcher.rpc.RpcRequestModel;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Bridges the H5 biometric actions to the fingerprint hardware and the biometric RPCs. Every event
 * overwrites the stored activity and bridge context; each call answers through the bridge context
 * of the event that started it, with that event's key and mode.
 */
public class H5BiometricHKApiPlugin extends H5SimplePlugin {

    /**
     * Action names handed to the event filter in onPrepare, so only these actions reach
     * handleEvent.
     */
    private final List<String> eventList = new ArrayList<>();
    /**
     * Chooses the openBiometric path: false sends the open RPC and sets the local flag only after
     * the server confirms; true replies straight to the page and sets the local flag at once.
     */
    private boolean isOff = false;

    /**
     * Replaced on every startFingerprintVerify call, including calls that the 1.5 second guard
     * then rejects.
     */
    private FingerPrintControl fingerPrintControl;
    private H5BridgeContext mBridgeContext;

    /**
     * Reset to a fixed table value on each event and replaced by the page parameter only for the
     * last action, so a plain verify never reuses a key from an earlier event.
     */
    private String updateDataPemKey;

    /**
     * Taken from the latest event; FingerPrint, the login-ways request and the failure toast all
     * read it.
     */
    private Activity activity;
    /**
     * Holds the dialog most recently built by showDialog; it is replaced each time a new dialog is
     * shown.
     */
    public BaseDialog _dialog;


    /**
     * Fills the action list that onPrepare hands to the filter.
     */
    public H5BiometricHKApiPlugin() {
        eventList.add(StringTable.get(38905));
        eventList.add(StringTable.get(38906));
        eventList.add(StringTable.get(38907));
        eventList.add(StringTable.get(38908));
        eventList.add(StringTable.get(38909));
    }


    /**
     * Static registration data for the container: bundle, implementing class, scope and the five
     * events. It does not depend on any instance state.
     */
    public static H5PluginConfig getConfig() {
        H5PluginConfig pluginConfig = new H5PluginConfig();
        pluginConfig.bundleName = StringTable.get(38910);
        pluginConfig.className = H5BiometricHKApiPlugin.class.getName();
        pluginConfig.scope = StringTable.get(38911);
        pluginConfig.setEvents(StringTable.get(38912));
        pluginConfig.setEvents(StringTable.get(38913));
        pluginConfig.setEvents(StringTable.get(38914));
        pluginConfig.setEvents(StringTable.get(38915));
        pluginConfig.setEvents(StringTable.get(38916));
        return pluginConfig;
    }


    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        // Both fields are overwritten before the null check, so an event that has no activity
        // still replaces them even though it returns false.
        mBridgeContext = bridgeContext;
        activity = event.getActivity();
        if (activity == null)
            return false;
        // Resetting here stops a key set by an earlier event from being cached by a later plain
        // verification.
        String key = StringTable.get(38928);
        updateDataPemKey = key;

        // An action that matches none of the branches still returns true, and no bridge reply is
        // sent.
        String action = event.getAction();
        if (action.equals(StringTable.get(38929))) {
            closeBiometric(bridgeContext);
        } else if (action.equals(StringTable.get(38930))) {
            // The server path: openBiometric will send the open RPC rather than reply directly.
            isOff = false;
            startFingerprintVerify(bridgeContext);
        } else if (action.equals(StringTable.get(38931))) {
            // Answers synchronously. The data field gets one value when the device supports
            // fingerprints and the shared common value otherwise; the remaining fields always
            // carry the common value.
            boolean fingerprint = new FingerPrint(activity).supportFingerprint();
            JSONObject resp = new JSONObject();
            String resultKey = StringTable.get(38934);
            String commonValue = StringTable.get(38935);
            resp.put(resultKey, commonValue);
            JSONObject data = new JSONObject();
            data.put(StringTable.get(38937), fingerprint ? StringTable.get(38936) : commonValue);
            data.put(StringTable.get(38938), commonValue);
            resp.put(StringTable.get(38939), data);
            mBridgeContext.sendBridgeResult(resp);
        } else if (action.equals(StringTable.get(38932))) {
            getBiometricStatus(bridgeContext);
        } else if (action.equals(StringTable.get(38933))) {
            // A missing parameter gives null, which openBiometric skips when it caches the key,
            // because TextUtils.isEmpty treats null as empty.
            updateDataPemKey = event.getParam().getString(StringTable.get(38940));
            isOff = true;
            startFingerprintVerify(bridgeContext);
        }
        return true;
    }

    /**
     * Registers eventList so the container routes only these actions to handleEvent.
     */
    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.setEventsList(eventList);
    }

    /**
     * 获取指纹状态
     */
    private void getBiometricStatus(final H5BridgeContext bridgeContext) {
        // First step of the status chain. On the expected header code with a body, the server's
        // enable flag goes to queryLoginWays, and that method sends the page reply.
        BaseRequest baseRequest = BiometricRpcRequestModel.getBiometricStatus();
        RpcTaskHelper.getInstance().performTask(baseRequest, JSONObjectResponseBean.class, new IResponseCallback<BaseResponseBean<JSONObject>>() {
            @Override
            public void onFailure(int code, String msg) {
                JSONObject resp = new JSONObject();
                resp.put(StringTable.get(88855), StringTable.get(88856));
                resp.put(StringTable.get(88857), msg);
                resp.put(StringTable.get(88858), StringTable.get(88859));
                resp.put(StringTable.get(88860), StringTable.get(88861));
                bridgeContext.sendBridgeResult(resp);
            }

            @Override
            public void onResponse(BaseResponseBean<JSONObject> bean) {
                String expectedCode = StringTable.get(88862);
                if (bean.header != null && expectedCode.equals(bean.header.errorCode)) {
                    if (bean.body != null) {
                        boolean enalbe = bean.body.getBoolean(StringTable.get(88863));
                        queryLoginWays(enalbe, bridgeContext);
                    }
                } else {
                    JSONObject resp = new JSONObject();
                    // For a wrong or missing header code, the reply carries the expected code
                    // together with fixed text.
                    resp.put(StringTable.get(88864), expectedCode);
                    resp.put(StringTable.get(88865), StringTable.get(88866));
                    resp.put(StringTable.get(88867), StringTable.get(88868));
                    bridgeContext.sendBridgeResult(resp);

                }
            }
        });
    }

    /**
     * 查询多种登录方式
     */
    private void queryLoginWays(boolean enable, final H5BridgeContext bridgeContext) {
        // Falls back to a fixed table value when no user bean or user body is cached; otherwise it
        // uses the cached identityId.
        String userId = StringTable.get(38927);
        if (AppCache.getInstance().getUserBean() != null && AppCache.getInstance().getUserBean().body != null)
            userId = AppCache.getInstance().getUserBean().body.identityId;
        // The response is requested as a raw String and parsed by hand in onResponse.
        RpcTaskHelper.getInstance().performTask(RpcRequestModel.qryMoreLoginWays(userId, activity), String.class, new IResponseCallback<String>() {

            @Override
            public void onResponse(String result) {
                try {
                    // The reply depends on the nested path: the checked object, then the list
                    // object and its array, which is parsed into LoginWay entries.
                    JSONObject jsonObject = JSON.parseObject(result);
                    JSONObject checkedObject = jsonObject.getJSONObject(StringTable.get(88933));
                    // A reply is sent when the checked field matches, and the failure reply when
                    // it holds any other value or a field is missing.
                    if (checkedObject.getString(StringTable.get(88934)).equals(StringTable.get(88935))) {
                        JSONObject listObject = jsonObject.getJSONObject(StringTable.get(88936));
                        JSONArray jsonArray = listObject.getJSONArray(StringTable.get(88937));
                        List<LoginWay> loginWayList = JSON.parseArray(jsonArray.toJSONString(), LoginWay.class);
                        sendFingerprintLoginStatus(loginWayList, enable, bridgeContext);
                    } else {
                        sendBridgeResult();
                    }
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                    sendBridgeResult();
                }
            }

            @Override
            public void onFailure(int i, String s) {
                sendBridgeResult();
            }

            // Shared failure reply for the mismatch, parse-error and RPC-failure paths. The header
            // and body fields all carry the same common value, and only the top-level status
            // differs.
            public void sendBridgeResult() {
                JSONObject resp = new JSONObject();
                JSONObject header = new JSONObject();
                String headerKey = StringTable.get(88938);
                String commonValue = StringTable.get(88939);
                header.put(headerKey, commonValue);
                header.put(StringTable.get(88940), commonValue);
                JSONObject body = new JSONObject();
                body.put(StringTable.get(88941), commonValue);
                body.put(StringTable.get(88942), commonValue);
                resp.put(StringTable.get(88943), StringTable.get(88944));
                resp.put(StringTable.get(88945), header);
                resp.put(StringTable.get(88946), body);
                bridgeContext.sendBridgeResult(resp);
            }
        });
    }

    /**
     * 返回查询结果
     */
    private void sendFingerprintLoginStatus(List<LoginWay> loginWayList, boolean enable, H5BridgeContext bridgeContext) {
        // Set to true when any login way's toolStrategy contains the table string. An empty list
        // leaves it false.
        boolean hasFingerprintLogin = false;
        for (LoginWay loginWay : loginWayList) {
            if (loginWay.toolStrategy.contains(StringTable.get(38917))) {
                hasFingerprintLogin = true;
                break;
            }
        }
        //本地是否开启指纹登录
        boolean localFP = AppBiometricData.isLocalFingerprintStateOpen();

        FingerPrint fp = new FingerPrint(activity);
        //手机是否支持指纹检测
        boolean supportFingerprint = fp.supportFingerprint();
        // All four conditions must hold. For example, a device that supports fingerprints, with
        // server enable set and the local flag open, still reports the negative value if no login
        // way matches.
        boolean fingerprintState = hasFingerprintLogin && supportFingerprint && enable && localFP;

        JSONObject resp = new JSONObject();
        String positiveValue = StringTable.get(38918);
        String negativeValue = StringTable.get(38919);

        // data1 carries the combined login state; data2 carries device support alone. For the
        // example above, data1 gets the negative value and data2 the positive value.
        JSONObject data1 = new JSONObject();
        data1.put(StringTable.get(38920), fingerprintState ? positiveValue : negativeValue);
        data1.put(StringTable.get(38921), negativeValue);

        JSONObject data2 = new JSONObject();
        data2.put(StringTable.get(38922), supportFingerprint ? positiveValue : negativeValue);
        data2.put(StringTable.get(38923), negativeValue);

        // The top-level status is always positive here, because every failure was answered earlier
        // in the chain.
        resp.put(StringTable.get(38924), positiveValue);
        resp.put(StringTable.get(38925), data1);
        resp.put(StringTable.get(38926), data2);
        bridgeContext.sendBridgeResult(resp);
    }


    /**
     * The failure reply of openBiometric, for a failed key step or a failed open request.
     */
    private void sendOpenFailure(String msg, H5BridgeContext bridgeContext) {
        JSONObject resp = new JSONObject();
        resp.put(StringTable.get(89023), StringTable.get(89024));
        resp.put(StringTable.get(89025), msg);
        resp.put(StringTable.get(89026), StringTable.get(89027));
        resp.put(StringTable.get(89028), StringTable.get(89029));
        bridgeContext.sendBridgeResult(resp);
    }

    /**
     * Called by fetchPublicKey with the server key. It creates a new RSA key pair on each call and
     * encrypts the local public key string with the server key. It stores the private key under a
     * fixed storage key, replacing any earlier one. It then replies directly or sends the open
     * RPC, depending on isOff.
     */
    public void openBiometric(String pubKey, final H5BridgeContext bridgeContext, boolean isOff, String updateDataPemKey) {

        // If anything in the try block throws, a failure reply is sent and neither the key reply
        // nor the open request goes out.
        String fallbackValue = StringTable.get(38941);
        // Once the try block finishes, this always holds the encrypted key, because any exception
        // returns before it is read.
        String pubKeyEncodePassword = fallbackValue;
        try {
            Map<String, Object> keyPairMap = RSAUtils.genKeyPair();
            pubKeyEncodePassword = Base64.encode(RSAUtils.encryptByPublicKey(RSAUtils.getPublicKey(keyPairMap).getBytes(), pubKey));
            String privateKey = RSAUtils.getPrivateKey(keyPairMap);
            AppCache.getInstance().putStorageData(StringTable.get(38942), privateKey);
            // Caches the page-supplied key only when it is neither null nor empty.
            if (!TextUtils.isEmpty(updateDataPemKey)) {
                AppCache.getInstance().putCache(StringTable.get(38943), updateDataPemKey, true);
            }
            // The local flag is set here only on the direct reply path; the server path sets it
            // once the server confirms.
            if (isOff)
                AppBiometricData.openBiometricFingerprint();
        } catch (Exception e) {
            e.printStackTrace();
            sendOpenFailure(e.getMessage(), bridgeContext);
            return;
        }

        if (isOff) {
            // Direct reply: the body carries the encrypted local public key beside a fixed value
            // and the fallback value.
            JSONObject body = new JSONObject();
            body.put(StringTable.get(38944), pubKeyEncodePassword);
            body.put(StringTable.get(38945), StringTable.get(38946));
            body.put(StringTable.get(38947), fallbackValue);
            JSONObject resp = new JSONObject();
            resp.put(StringTable.get(38948), body);
            resp.put(StringTable.get(38949), StringTable.get(38950));
            resp.put(StringTable.get(38951), StringTable.get(38952));
            bridgeContext.sendBridgeResult(resp);

        } else {
            // Sends the encrypted key to the server, and the reply waits for its answer.
            BaseRequest baseRequest = BiometricRpcRequestModel.openBiometric(pubKeyEncodePassword, fallbackValue);
            RpcTaskHelper.getInstance().performTask(baseRequest, JSONObjectResponseBean.class, new IResponseCallback<BaseResponseBean<JSONObject>>() {
                @Override
                public void onFailure(int code, String msg) {
                    sendOpenFailure(msg, bridgeContext);
                }

                @Override
                public void onResponse(BaseResponseBean<JSONObject> bean) {
                    String messageKey = StringTable.get(89030);
                    String expectedCode = StringTable.get(89031);
                    String codeKey = StringTable.get(89032);
                    if (bean.header != null && expectedCode.equals(bean.header.errorCode)) {
                        // The flag is set here, after the server confirms with the expected code.
                        AppBiometricData.openBiometricFingerprint();
                        JSONObject resp = new JSONObject();
                        resp.put(codeKey, StringTable.get(89033));
                        resp.put(messageKey, StringTable.get(89034));
                        bridgeContext.sendBridgeResult(resp);
                    } else {
                        JSONObject resp = new JSONObject();
                        resp.put(codeKey, expectedCode);
                        // The header's errorMsg is passed on when a header exists, and null when
                        // it does not.
                        resp.put(messageKey, bean.header != null ? bean.header.errorMsg : null);
                        bridgeContext.sendBridgeResult(resp);
                    }
                }
            });
        }
    }


    /**
     * 关闭指纹登录事件
     */
    private void closeBiometric(final H5BridgeContext bridgeContext) {
        // The local fingerprint flag is cleared only after the server returns the expected code; a
        // failure or a mismatch leaves it as it was.
        BaseRequest baseRequest = BiometricRpcRequestModel.closeBiometric();
        RpcTaskHelper.getInstance().performTask(baseRequest, JSONObjectResponseBean.class, new IResponseCallback<BaseResponseBean<JSONObject>>() {
            @Override
            public void onFailure(int code, String msg) {
                JSONObject resp = new JSONObject();
                resp.put(StringTable.get(88880), StringTable.get(88881));
                resp.put(StringTable.get(88882), msg);
                resp.put(StringTable.get(88883), StringTable.get(88884));
                resp.put(StringTable.get(88885), StringTable.get(88886));
                bridgeContext.sendBridgeResult(resp);
            }

            @Override
            public void onResponse(BaseResponseBean<JSONObject> bean) {
                String detailKey = StringTable.get(88887);
                String expectedCode = StringTable.get(88888);
                String codeKey = StringTable.get(88889);
                if (bean.header != null && expectedCode.equals(bean.header.errorCode)) {
                    AppBiometricData.closeBiometricFingerprint();
                    JSONObject resp = new JSONObject();
                    resp.put(codeKey, StringTable.get(88890));
                    resp.put(detailKey, StringTable.get(88891));
                    bridgeContext.sendBridgeResult(resp);
                } else {
                    JSONObject resp = new JSONObject();
                    resp.put(codeKey, expectedCode);
                    resp.put(StringTable.get(88892), StringTable.get(88893));
                    resp.put(detailKey, StringTable.get(88894));
                    bridgeContext.sendBridgeResult(resp);
                }
            }
        });
    }


    /**
     * Zero at first, so the first call always passes the guard.
     */
    private long timeGap = 0;//记录启动指纹识别的时间戳

    private void startFingerprintVerify(final H5BridgeContext bridgeContext) {
        // Snapshots taken so that a later event overwriting the fields cannot change what this
        // verification passes to fetchPublicKey and openBiometric.
        final boolean isOff = this.isOff;
        final String updateDataPemKey = this.updateDataPemKey;
        this.fingerPrintControl = new FingerPrintControl(activity);
        // A call within 1500 ms of the last accepted start returns without any reply. For example,
        // with a start accepted at 10000, a call at 11200 (gap 1200) is dropped, while one at
        // 11600 is accepted and sets timeGap to 11600.
        if (System.currentTimeMillis() - timeGap < 1500)//1.5秒内不能重复调Verify，重要！！！
            return;
        timeGap = System.currentTimeMillis();
        if (this.fingerPrintControl != null) {
            this.fingerPrintControl.startVerify(new FingerPrintControl.VerifyCallBack() {

                @Override
                public void success() {
                    // A successful scan starts the public-key fetch, which carries the snapshot
                    // values.
                    fetchPublicKey(bridgeContext, isOff, updateDataPemKey);
                }

                @Override
                public void failed(int errId, String error) {
                    // On failure, the page gets the error text and the same text is shown as a
                    // toast.
                    JSONObject resp = new JSONObject();
                    resp.put(StringTable.get(89010), StringTable.get(89011));
                    resp.put(StringTable.get(89012), StringTable.get(89013));
                    resp.put(StringTable.get(89014), error);
                    bridgeContext.sendBridgeResult(resp);
                    ToastUtil.showToastWithIcon(activity, 4, error, true);

                }

                @Override
                public void close() {
                }
            });
        }

    }


    /**
     * 获取公钥
     */
    private void fetchPublicKey(final H5BridgeContext bridgeContext, final boolean isOff, final String updateDataPemKey) {
        // Second step of the open chain. On the expected code with a body, the server key string
        // goes to openBiometric. A wrong code gets a reply carrying the header's errorMsg, or null
        // when the header is missing.
        BaseRequest baseRequest = BiometricRpcRequestModel.getPublicKey();
        RpcTaskHelper.getInstance().performTask(baseRequest, JSONObjectResponseBean.class, new IResponseCallback<BaseResponseBean<JSONObject>>() {
            @Override
            public void onFailure(int code, String msg) {
                JSONObject resp = new JSONObject();
                resp.put(StringTable.get(89161), StringTable.get(89162));
                resp.put(StringTable.get(89163), msg);
                resp.put(StringTable.get(89164), StringTable.get(89165));
                resp.put(StringTable.get(89166), StringTable.get(89167));
                bridgeContext.sendBridgeResult(resp);
            }

            @Override
            public void onResponse(BaseResponseBean<JSONObject> bean) {
                String expectedCode = StringTable.get(89168);
                if (bean.header != null && expectedCode.equals(bean.header.errorCode)) {
                    if (bean.body != null) {
                        String publicKey = bean.body.getString(StringTable.get(89169));
                        openBiometric(publicKey, bridgeContext, isOff, updateDataPemKey);
                    }
                } else {
                    JSONObject resp = new JSONObject();
                    resp.put(StringTable.get(89170), expectedCode);
                    resp.put(StringTable.get(89171), StringTable.get(89172));
                    resp.put(StringTable.get(89173), bean.header != null ? bean.header.errorMsg : null);
                    bridgeContext.sendBridgeResult(resp);

                }
            }
        });
    }


    /**
     * The cast means context must be an Activity. No dialog is built once the activity is
     * destroyed or finishing. The single right button only dismisses the dialog.
     */
    public void showDialog(Context context, String title, String content, String texts) {

        Activity dialogContext = ((Activity) context);
        if (dialogContext != null) {
            if (dialogContext.isDestroyed()) {
                return;
            }
            if (!dialogContext.isFinishing()) {
                _dialog = new BaseDialog.Builder(context)
                        .setTitle(title)
                        .setContent(content)
                        .setRightButton(texts, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })

                        .create();
                _dialog.show();
            }
        }
    }
}
