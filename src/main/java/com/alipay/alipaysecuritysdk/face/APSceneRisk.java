/*
 * Builds a JSON string for a business scene holding the device token from APDID, the scene number
 * and a signature result from APSign. The signature is computed over the token, scene and caller
 * sign joined together. Token setup and refresh are handed to APDID with listeners that ignore the
 * result.
 */
package com.alipay.alipaysecuritysdk.face;

import com.alipay.alipaysecuritysdk.common.exception.APSecException;
import com.alipay.alipaysecuritysdk.common.exception.APSecExceptionEnums;
import com.alipay.alipaysecuritysdk.common.model.InitResultListener;
import com.alipay.alipaysecuritysdk.common.model.TokenResult;

import app.scanner.StringTable;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class APSceneRisk {
    /**
     * 业务场景参数 KEY
     */
    public static final String KEY_SCENE = null;
    /**
     * 业务签名结果 KEY
     */
    public static final String KEY_SIGN = null;
    /**
     * 业务签名要素参数 KEY
     */
    public static final String KEY_SIGN_FACTOR = null;
    /**
     * 设备标识 KEY
     */
    public static final String KEY_TOKEN = null;

    // fills the key constants above at class load
    static {
        StringTable.init(APSceneRisk.class, 2926);
    }

    /**
     * 获取场景风险信息
     */
    public static String getSceneRisk(String appKey, int scene, String signFactor,
            String sign, Map<String, String> mSignMap) throws Exception {
        // Delegates with sign type 0.
        return getSceneRisk(0, appKey, scene, signFactor, sign, mSignMap);
    }

    public static String getSceneRisk(int signType, String appKey, int scene,
            String signFactor, String sign, Map<String, String> mSignMap) throws Exception {
        JSONObject result = new JSONObject();
        String empty = StringTable.get(63378);
        // Falls back to a StringTable value when APDID returns null; an exception from APDID is
        // rethrown unchanged.
        String token = empty;
        try {
            String tmp = APDID.getApdidToken(appKey);
            if (tmp != null) {
                token = tmp;
            }
        } catch (Exception e) {
            throw e;
        }
        // Plain concatenation: token "T", scene 3 and sign "S" give "T3S".
        String signData = token + scene + sign;
        String res = empty;
        try {
            String info = APSign.getColorInfo(signType, signFactor, signData, mSignMap);
            // A null signing result is replaced by the same fallback value used for the token.
            if (info != null) {
                res = info;
            }
        } catch (Exception e) {
            throw e;
        }
        try {
            result.put(StringTable.get(63379), token);
            result.put(StringTable.get(63380), scene);
            result.put(StringTable.get(63381), res);
        } catch (JSONException e) {
            // A JSON failure surfaces instead as APSecException with the scene-result build error
            // code.
            throw new APSecException(APSecExceptionEnums.SCENE_RISK_BUILD_RESULT_ERR);
        }
        return result.toString();
    }

    /**
     * 初始化 APDID 令牌
     */
    public static void initSceneRisk(final String appKey, Map<String, String> params)
            throws Exception {
        // The listener's body is empty, so the caller never learns whether initialization
        // succeeded; only exceptions thrown by initToken itself reach it.
        APDID.initToken(appKey, params, new InitResultListener() {
            @Override
            public void onResult(Boolean success, TokenResult tokenResult, String token) {

            }
        });
    }

    public static void updateSceneRisk(String appKey, Map<String, String> params)
            throws Exception {
        // As with initSceneRisk, the update outcome is discarded.
        APDID.updateToken(appKey, params, new InitResultListener() {
            @Override
            public void onResult(Boolean success, TokenResult tokenResult, String token) {

            }
        });
    }

}
