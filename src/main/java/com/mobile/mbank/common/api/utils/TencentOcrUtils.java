/*
 * Sets up the Tencent OCR SDK and starts ID card scans. The first init fetches appId and appKey
 * over RPC and caches them in static fields. Later calls reuse the cached pair without a request.
 * Each init builds a config with the app language, initializes OcrSDKKit, reapplies portrait and
 * no-album to the shared TencentCustomConfigUi, then calls the listener. startIdCardFront and
 * startIdCardBack need that initialization first, and both pass the shared UI config while
 * forwarding results to the caller.
 */
package com.mobile.mbank.common.api.utils;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.languagelib.MultiLanguageUtil;
import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.common.api.rpc.request.BaseRequestParam;
import com.mobile.mbank.common.api.rpc.request.BaseRequestPostReq;
import com.tencent.ocr.sdk.common.ISDKKitResultListener;
import com.tencent.ocr.sdk.common.ISdkOcrEntityResultListener;
import com.tencent.ocr.sdk.common.LanguageStyle;
import com.tencent.ocr.sdk.common.OcrModeType;
import com.tencent.ocr.sdk.common.OcrSDKConfig;
import com.tencent.ocr.sdk.common.OcrSDKKit;
import com.tencent.ocr.sdk.common.OcrType;
import com.tencent.ocr.sdk.entity.IdCardOcrResult;
import com.tencent.ocr.sdk.entity.OcrProcessResult;

import app.scanner.StringTable;

public class TencentOcrUtils {
    /**
     * Filled only by a successful init response and kept for the life of the process.
     */
    private static String appId;
    private static String appKey;

    static {
        // Runs when the class loads, so it comes before every StringTable.get call in this class.
        StringTable.initClass(TencentOcrUtils.class, 1719);
    }

    public interface IinitSuccess {
        void onInitSuccess();
    }

    public static void init(final Activity activity, final IinitSuccess listener) {

        int languageStyleType = MultiLanguageUtil.getInstance().getLanguageType();
        LanguageStyle languageStyle = LanguageStyle.SIMPLIFIED_CHINESE;
        // Same mapping as in TencentHuiYanUtils: 1 is English, 2 is simplified Chinese, 3 is
        // traditional Chinese, and any other value keeps simplified Chinese.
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
        final LanguageStyle finalLanguageStyle = languageStyle;

        final OcrModeType modeType = OcrModeType.OCR_DETECT_AUTO_MANUAL;  //识别模式（可选）
        // The config's default type is the front side; each start method still passes its own
        // OcrType.
        final OcrType ocrType = OcrType.IDCardOCR_FRONT;        //默认调用扫描身份证（正面），如有需要则自行调整
        // A null or empty value in either credential triggers a fresh fetch.
        if (appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty()) {
            BaseRequest<BaseRequestParam> request = new BaseRequestPostReq();
            request.setOperationType(StringTable.get(71818));
            RpcTaskHelper.getInstance().performTask(request, String.class, new IResponseCallback<String>() {
                @Override
                public void onResponse(String result) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(result);
                        // Reads a status string from a nested object; if it differs from the
                        // StringTable value, nothing is initialized and the listener is not
                        // called.
                        if (jsonObject.getJSONObject(StringTable.get(130656)).getString(StringTable.get(130657)).equals(StringTable.get(130658))) {
                            JSONObject responseObject = jsonObject.getJSONObject(StringTable.get(130659));
                            // Caching the pair lets later init calls take the else branch without
                            // an RPC.
                            appId = responseObject.getString(StringTable.get(130660));
                            appKey = responseObject.getString(StringTable.get(130661));

                            OcrSDKConfig ocrSDKConfig = OcrSDKConfig.newBuilder(appId, appKey, null)
                                    .setOcrType(ocrType)              //OCR类型（可选）
                                    .setModeType(modeType)            //识别模式（可选）
                                    .setLanguageStyle(finalLanguageStyle)
                                    .setShowPrivacyPolicyDialog(false)
                                    .build();
                            // The SDK receives the application context, not the activity.
                            OcrSDKKit.getInstance().initWithConfig(activity.getApplicationContext(), ocrSDKConfig);//OCR SDK初始化

                            //自定义界面配置
                            TencentCustomConfigUtil.getInstance().getCustomConfigUi().setRemoveAlbum(true);
                            TencentCustomConfigUtil.getInstance().getCustomConfigUi().setLandscape(false);

                            // The listener runs on the RPC callback, after the SDK has been
                            // initialized.
                            listener.onInitSuccess();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorDesc) {
                }
            });
        } else {
            // Same setup as the fetch path, using the cached credentials.
            OcrSDKConfig ocrSDKConfig = OcrSDKConfig.newBuilder(appId, appKey, null)
                    .setOcrType(ocrType)              //OCR类型（可选）
                    .setModeType(modeType)            //识别模式（可选）
                    .setLanguageStyle(finalLanguageStyle)
                    .setShowPrivacyPolicyDialog(false)
                    .build();
            OcrSDKKit.getInstance().initWithConfig(activity.getApplicationContext(), ocrSDKConfig);//OCR SDK初始化

            //自定义界面配置
            TencentCustomConfigUtil.getInstance().getCustomConfigUi().setRemoveAlbum(true);
            TencentCustomConfigUtil.getInstance().getCustomConfigUi().setLandscape(false);

            listener.onInitSuccess();
        }
    }

    public static void destroy() {
    }

    public static void startIdCardBack(final Activity activity, final ISDKKitResultListener callback) {
        // The back side uses the plain result call, which delivers the result as a String; a null
        // callback drops the outcome.
        OcrSDKKit.getInstance().startProcessOcr(activity, OcrType.IDCardOCR_BACK, TencentCustomConfigUtil.getInstance().getCustomConfigUi(), new ISDKKitResultListener() {
            @Override
            public void onProcessFailed(String errorCode, String msg, OcrProcessResult result) {
                if (callback != null) {
                    callback.onProcessFailed(errorCode, msg, result);
                }
            }

            @Override
            public void onProcessSucceed(String result, OcrProcessResult processResult) {
                if (callback != null) {
                    callback.onProcessSucceed(result, processResult);
                }
            }
        });
    }

    public static void startIdCardFront(final Activity activity, final ISdkOcrEntityResultListener<IdCardOcrResult> callback) {
        // The front side uses the entity call, so success arrives as a parsed IdCardOcrResult
        // rather than raw text.
        OcrSDKKit.getInstance().startProcessOcrResultEntity(activity, OcrType.IDCardOCR_FRONT, TencentCustomConfigUtil.getInstance().getCustomConfigUi(),
                IdCardOcrResult.class, new ISdkOcrEntityResultListener<IdCardOcrResult>() {
                    @Override
                    public void onProcessFailed(String errorCode, String msg, OcrProcessResult result) {
                        if (callback != null) {
                            callback.onProcessFailed(errorCode, msg, result);
                        }
                    }

                    @Override
                    public void onProcessSucceed(IdCardOcrResult result, OcrProcessResult processResult) {
                        if (callback != null) {
                            callback.onProcessSucceed(result, processResult);
                        }
                    }
                });
    }

}
