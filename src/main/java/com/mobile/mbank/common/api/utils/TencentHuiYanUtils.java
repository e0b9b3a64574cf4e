/*
 * Runs a HuiYan auth flow in two steps. An RPC first fetches a token, and startAuth then sets up
 * the SDK and starts the flow with that token. Outcomes reach the caller's callback with its own
 * codes: -2 for an unusable response, -3 for RPC failure and -4 for an SDK failure. destroy
 * releases the SDK.
 */
package com.mobile.mbank.common.api.utils;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.languagelib.MultiLanguageUtil;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.JSONObjectResponseBean;
import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.common.api.rpc.request.BaseRequestParam;
import com.mobile.mbank.common.api.rpc.request.BaseRequestPostReq;
import com.mpaas.framework.adapter.api.MPFramework;
import com.tencent.could.huiyansdk.entity.HuiYanOsAuthResult;
import com.tencent.could.huiyansdk.entity.LanguageStyle;
import com.tencent.could.huiyansdk.overseas.HuiYanOsApi;
import com.tencent.could.huiyansdk.overseas.HuiYanOsAuthCallBack;
import com.tencent.could.huiyansdk.overseas.HuiYanOsConfig;

import app.scanner.StringTable;

public class TencentHuiYanUtils {

    public static void getTencentToken(final HuiYanOsAuthCallBack callback) {
        BaseRequest<BaseRequestParam> request = new BaseRequestPostReq();
        request.setOperationType(StringTable.get(54945));
        RpcTaskHelper.getInstance().performTask(request, JSONObjectResponseBean.class, new IResponseCallback<BaseResponseBean<JSONObject>>() {

            @Override
            public void onResponse(final BaseResponseBean<JSONObject> jsonObject) {
                // A response counts as success only if it has a body, a header, and a header
                // errorCode equal to the StringTable success value; anything else reports -2.
                if (jsonObject != null && jsonObject.body != null
                        && jsonObject.header != null && StringTable.get(122431).equals(jsonObject.header.errorCode)) {
                    // A missing token key gives null, which is still passed on to startAuth.
                    String token = jsonObject.body.getString(StringTable.get(122432));
                    startAuth(token, callback);
                } else {
                    if (callback != null) {
                        callback.onFail(-2, StringTable.get(122433), StringTable.get(122434));
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorDesc) {
                if (callback != null) {
                    // The RPC's own errorCode and errorDesc are not forwarded; the caller only
                    // sees -3.
                    callback.onFail(-3, StringTable.get(122429), StringTable.get(122430));
                }
            }
        });

    }

    private static void startAuth(final String token, final HuiYanOsAuthCallBack callback) {
        // The SDK is initialized again on every auth start, with the application context.
        HuiYanOsApi.init(MPFramework.getApplicationContext());
        HuiYanOsConfig config = new HuiYanOsConfig();
        config.setAuthLicense(StringTable.get(54944));
        config.setOpenCheckRiskMode(false);
        // Language type 1 maps to English, 2 to simplified Chinese and 3 to traditional Chinese;
        // any other value keeps the simplified Chinese default.
        int languageStyleType = MultiLanguageUtil.getInstance().getLanguageType();
        LanguageStyle languageStyle = LanguageStyle.SIMPLIFIED_CHINESE;
        switch (languageStyleType) {
            case 1:
                languageStyle = LanguageStyle.ENGLISH;
                break;
            case 2:
                languageStyle = LanguageStyle.SIMPLIFIED_CHINESE;
                break;
            case 3:
                languageStyle = LanguageStyle.TRADITIONAL_CHINESE;
                break;
        }

        config.setLanguageStyle(languageStyle);
        config.setShowPrivacyPolicyDialog(false);
        config.setShowGuidePage(false);
        config.setShowPrivacyPolicyDialog(false);
        HuiYanOsApi.startHuiYanAuth(token, config, new HuiYanOsAuthCallBack() {
            @Override
            public void onSuccess(HuiYanOsAuthResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(int errorCode, String failMsg, String errorMsg) {
                if (callback != null) {
                    // The SDK code is joined to failMsg as text, so errorCode 5 with failMsg "x"
                    // becomes "5x", and the numeric code is replaced by -4.
                    callback.onFail(-4, errorCode + failMsg, StringTable.get(122448));
                }
            }
        });
    }

    public static void destroy(){
        try{
            // Exceptions from release are only printed, so destroy never throws.
            HuiYanOsApi.release();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
