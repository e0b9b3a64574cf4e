package com.tencent.ocr.sdk.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.ocr.sdk.entity.OcrProcessResult;

/**
 * Entry of the OCR SDK. initWithConfig keeps the settings; a start opens the SDK's capture screen
 * (the activity the manifest declares under {@link #DETECT_ACTIVITY}) for the requested type and
 * keeps the listener that screen answers. Starting before init, or when no capture screen is
 * declared, fails at once through the listener.
 */
public final class OcrSDKKit {
    public static final String DETECT_ACTIVITY = "com.tencent.ocr.sdk.activity.OcrDetectActivity";
    public static final String EXTRA_OCR_TYPE = "ocr_type";
    public static final String ERROR_NOT_INIT = "OcrSdk.NotInit";
    public static final String ERROR_NO_SCREEN = "OcrSdk.NoCaptureScreen";
    private static final OcrSDKKit INSTANCE = new OcrSDKKit();

    private Context appContext;
    private OcrSDKConfig config;
    private CustomConfigUi customConfigUi;
    private ISDKKitResultListener textListener;
    private ISdkOcrEntityResultListener<?> entityListener;
    private Class<?> entityClass;

    private OcrSDKKit() {
    }

    public static OcrSDKKit getInstance() {
        return INSTANCE;
    }

    public String getVersion() {
        return "stand-in";
    }

    public void initWithConfig(Context context, OcrSDKConfig config) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        OcrSdkContext.Holder.INSTANCE.startParams = new OcrSdkContext.StartParams(config);
    }

    public OcrSDKConfig getConfig() {
        return config;
    }

    public CustomConfigUi getCustomConfigUi() {
        return customConfigUi;
    }

    public ISDKKitResultListener getTextListener() {
        return textListener;
    }

    public ISdkOcrEntityResultListener<?> getEntityListener() {
        return entityListener;
    }

    public Class<?> getEntityClass() {
        return entityClass;
    }

    public void startProcessOcr(Activity activity, OcrType type, CustomConfigUi ui, ISDKKitResultListener listener) {
        this.textListener = listener;
        this.entityListener = null;
        this.entityClass = null;
        String error = start(activity, type, ui);
        if (error != null && listener != null) {
            listener.onProcessFailed(error, error, new OcrProcessResult(null, null));
        }
    }

    public <T> void startProcessOcrResultEntity(Activity activity, OcrType type, CustomConfigUi ui, Class<T> entityClass,
                                                ISdkOcrEntityResultListener<T> listener) {
        this.entityListener = listener;
        this.entityClass = entityClass;
        this.textListener = null;
        String error = start(activity, type, ui);
        if (error != null && listener != null) {
            listener.onProcessFailed(error, error, new OcrProcessResult(null, null));
        }
    }

    private String start(Activity activity, OcrType type, CustomConfigUi ui) {
        if (config == null) {
            return ERROR_NOT_INIT;
        }
        this.customConfigUi = ui;
        OcrSession session = OcrSession.Holder.INSTANCE;
        session.appContext = appContext;
        session.sdkConfig = config;
        session.customConfigUi = ui;
        session.ocrType = type == null ? config.getOcrType() : type;
        session.resultCallback = new ResultCallbackImpl();
        Intent intent = new Intent().setClassName(activity, DETECT_ACTIVITY);
        intent.putExtra(EXTRA_OCR_TYPE, type == null ? config.getOcrType().name() : type.name());
        try {
            activity.startActivity(intent);
            return null;
        } catch (ActivityNotFoundException e) {
            return ERROR_NO_SCREEN;
        }
    }

    /**
     * Hands the capture's failure to the text listener of the start (startProcessOcr).
     */
    public final class ResultCallbackImpl implements OcrResultCallback {
        @Override
        public void onFailed(String errorCode, String message) {
            if (textListener != null) {
                textListener.onProcessFailed(errorCode, message, new OcrProcessResult(null, null));
            }
        }
    }
}
