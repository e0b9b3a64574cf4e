/*
 * Adds security headers to an outgoing HTTP request and hands response headers to a registered
 * callback, with each direction gated by bits of global config switches. getHeaders takes the
 * token, app key, device id and request body from the caller's map. It builds a signing payload
 * from the token, the Base64 body and a timestamp, signs it through the trusted terminal signature
 * module, and returns the signature fields plus the token, device token, device UUID and app key.
 * parseResponse never changes the map it receives; it only forwards the status, the body and a key
 * from that map to the DynamicCallback held by AppContextHolder. Both methods swallow every
 * Throwable.
 */
package com.alipay.alipaysecuritysdk.face;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;
import com.alipay.alipaysecuritysdk.modules.device.AppContextHolder;
import com.alipay.alipaysecuritysdk.modules.device.DynamicCallback;
import com.alipay.alipaysecuritysdk.modules.device.LogHelper2;
import com.alipay.alipaysecuritysdk.modules.device.SecurityPrefs;
import com.alipay.alipaysecuritysdk.modules.device.TimeUtil2;
import com.alipay.blueshield.ITrustedSignatureModule;
import com.alipay.blueshield.TrustedTerminalManager;

import app.scanner.StringTable;

import java.util.HashMap;

/**
 * 各产品完整安全请求链路
 */
public class APSecFlow {

    private static final String HEADER_KEY_REQ_DATA = null;
    private static final String HEADER_KEY_TS = null;
    public static final String HEADER_KEY_OPERATION_TYPE = null;
    public static final String HEADER_KEY_RESULT_STATUS = null;

    public static final String KEY_FC_USERID = null;
    public static final String KEY_FC_SOURCE = null;

    public static final String KEY_APP_NAME = null;
    public static final String KEY_APP_KEY = null;
    public static final String KEY_SIGN_DATA = null;

    public static final String KEY_API = null;
    public static final String KEY_BS_API = null;
    public static final String KEY_BS_APP_KEY = null;
    public static final String KEY_BS_COLOR = null;
    public static final String KEY_BS_SIGN = null;
    public static final String KEY_BS_TS = null;
    public static final String KEY_BS_TOKEN = null;
    public static final String KEY_BS_DID = null;
    public static final String KEY_BS_CA = null;

    /**
     * Public and non-final; parseResponse reads it at call time as the key into the response map.
     */
    public static String DJY_DCL;

    // fills the key constants above at class load
    static {
        StringTable.init(APSecFlow.class, 36);
    }

    /**
     * Returns an empty map when the feature bit is off, the parameters are null, or the token, app
     * key or request data is empty; otherwise it returns one entry per header.
     */
    public static HashMap<String, String> getHeaders(Context ctx, HashMap<String, String> httpParam) {
        String SEPARATOR = StringTable.get(80547);
        String SIGN_KEY_DATA = StringTable.get(80548);
        String SIGN_KEY_APP_KEY = StringTable.get(80549);
        String SIGN_KEY_ANTI_TOKEN = StringTable.get(80550);
        HashMap<String, String> res = new HashMap<String, String>();
        try {
            // Bit 1 of the switch must be set: a value of 7 proceeds, while 6 returns the empty
            // map.
            if (1 != (GlobalConfig.getGlobalSwitchInt(StringTable.get(80551), 7) & 1)) {
                return res;
            }

            if (httpParam == null) {
                return res;
            }


            String token = httpParam.get(SIGN_KEY_ANTI_TOKEN);
            String appKey = httpParam.get(SIGN_KEY_APP_KEY);
            String apdid = httpParam.get(StringTable.get(80552));
            String reqData = httpParam.get(SIGN_KEY_DATA);
            if (TextUtils.isEmpty(token) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(reqData)) {
                return res;
            }

            String ts = TimeUtil2.formatTime(System.currentTimeMillis());
            String did = SecurityPrefs.getDeviceUuid(ctx);

            // An empty device id leaves the device token at a fixed StringTable value; otherwise
            // the token is looked up through APDID by that id.
            String apdidToken = TextUtils.isEmpty(apdid) ? StringTable.get(80553) : APDID.getApdidToken(apdid);



            // The body is Base64-encoded with NO_WRAP so the payload has no line breaks, then
            // joined with the token and timestamp using the separator.
            reqData = StringTable.get(80554) + token + SEPARATOR + StringTable.get(80555) + Base64.encodeToString(reqData.getBytes(), Base64.NO_WRAP)
                    + SEPARATOR + StringTable.get(80556) + ts;


            // A raw map because its values mix Strings with the Integers 4 and 0.
            HashMap signInfo = new HashMap<>();
            signInfo.put(SIGN_KEY_APP_KEY, appKey);
            signInfo.put(StringTable.get(80557), 4);
            signInfo.put(SIGN_KEY_DATA, reqData);
            signInfo.put(SIGN_KEY_ANTI_TOKEN, token);
            signInfo.put(StringTable.get(80558), 0);

            TrustedTerminalManager manager = TrustedTerminalManager.getInstance(ctx, apdid);
            ITrustedSignatureModule module = (ITrustedSignatureModule) manager.getModule(ITrustedSignatureModule.class);

            HashMap<String, String> signResult = null;
            try {
                // Any Throwable from signing is dropped, leaving signResult null so all three
                // fields take the fallback below.
                signResult = module.getSign(signInfo);
            } catch (Throwable e) {

            }
            String color = StringTable.get(80553);
            String info = StringTable.get(80553);
            String sign = StringTable.get(80553);
            if (signResult != null) {
                color = signResult.get(StringTable.get(80559));
                info = signResult.get(StringTable.get(80560));
                sign = signResult.get(StringTable.get(80561));
            }

            // Each missing or empty field from the signer is replaced on its own by the fallback
            // value, so a partial result keeps its non-empty fields.
            if (TextUtils.isEmpty(info)) {
                info = StringTable.get(80553);
            }

            if (TextUtils.isEmpty(color)) {
                color = StringTable.get(80553);
            }

            if (TextUtils.isEmpty(sign)) {
                sign = StringTable.get(80553);
            }


            res.put(StringTable.get(80562), info);
            res.put(StringTable.get(80563), color);
            res.put(StringTable.get(80564), sign);
            res.put(StringTable.get(80565), ts);
            res.put(StringTable.get(80566), token);
            res.put(StringTable.get(80567), apdidToken);
            res.put(StringTable.get(80568), did);
            res.put(StringTable.get(80569), appKey);


        } catch (Throwable e) {
        }
        // Any Throwable above ends up here, and res is returned as filled so far, which is empty
        // if it was thrown before the puts.
        return res;
    }

    /**
     * Every exit returns djyRes itself, unmodified; a null djyRes reaching the inner block throws
     * there and is caught and logged.
     */
    public static HashMap<String, String> parseResponse(Context ctx, HashMap<String, String> resHeaders, HashMap<String, String> djyRes
    ) {
        try {
            if (resHeaders == null || resHeaders.isEmpty()) {
                return djyRes;
            }

            // Needs bit 2 of this switch, whereas getHeaders tests bit 1: values 7 or 2 continue,
            // while 5 returns.
            if (2 != (GlobalConfig.getGlobalSwitchInt(StringTable.get(80570), 7) & 2)) {
                return djyRes;
            }

            String resStatus = resHeaders.get(StringTable.get(80571));
            String res = resHeaders.get(StringTable.get(80572));
            if (TextUtils.isEmpty(resStatus) || TextUtils.isEmpty(res)) {
                return djyRes;
            }

            // Here a set bit 2 turns the forwarding off, the reverse of the test above.
            if (2 == (GlobalConfig.getGlobalSwitchInt(StringTable.get(80573), 0) & 2)) {
                return djyRes;
            }

            try {
                String key = djyRes.get(DJY_DCL);
                // Forwarding also requires bit 8 of this switch to be clear and a non-empty key
                // stored under DJY_DCL.
                if (8 != (GlobalConfig.getGlobalSwitchInt(StringTable.get(80574), 0) & 8)
                        && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(res)) {
                    DynamicCallback callback = AppContextHolder.getInstance().dynamicCallback;
                    // When no callback is registered, the response is skipped without any log.
                    if (callback != null) {
                        callback.onResponse(resStatus, key, res);
                    }
                }
            } catch (Throwable e) {
                // Failures in forwarding are logged, unlike the outer catch, which drops them.
                LogHelper2.logExceptionWithMessage(StringTable.get(80575), StringTable.get(80576), e);
            }


        } catch (Throwable e) {
        }
        return djyRes;
    }

}
