package com.tencent.ocr.sdk.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.tencent.could.component.common.ai.net.IJsonDataListener;
import com.tencent.ocr.sdk.entity.OcrProcessResult;
import com.tencent.ocr.sdk.net.JsonPostTask;
import com.tencent.ocr.sdk.utils.TaskRunner;

/**
 * Entry of the OCR SDK. initWithConfig keeps the settings; a start opens the SDK's capture screen
 * (the activity the manifest declares under {@link #DETECT_ACTIVITY}) for the requested type and
 * keeps the listener that screen answers. Starting before init, or when no capture screen is
 * declared, fails at once through the listener.
 */
public final class OcrSDKKit {
    public static final String DETECT_ACTIVITY = "com.tencent.ocr.sdk.activity.OcrDetectActivity";
    public static final String LAND_DETECT_ACTIVITY = "com.tencent.ocr.sdk.activity.OcrLandDetectActivity";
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
        SdkCallback callback = new SdkCallback();
        session.resultCallback = callback;
        session.ocrCallback = callback;
        Intent intent = new Intent().setClassName(activity, ui != null && ui.isLandscape() ? LAND_DETECT_ACTIVITY : DETECT_ACTIVITY);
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
    public class ResultCallbackImpl implements OcrResultCallback {
        @Override
        public void onFailed(String errorCode, String message) {
            if (textListener != null) {
                textListener.onProcessFailed(errorCode, message, new OcrProcessResult(null, null));
            }
        }
    }

    /**
     * The running start's callback as the capture screen calls it: a failure goes to the text
     * listener and, through OcrResultDispatcher, to the entity listener, as OcrHelper.cancelOcr
     * hands on a cancel.
     */
    public final class SdkCallback extends ResultCallbackImpl implements OcrCallback {
        @Override
        public void onProcessFailed(String errorCode, String message) {
            onFailed(errorCode, message);
            OcrResultDispatcher.getInstance().dispatchFailure(errorCode, message);
        }
    }

    /**
     * Sends the captured card image to the OCR service on the calling thread; the service's answer
     * goes to the start's listener.
     */
    public void sendSyncNetWork(String base64Image) {
        new JsonPostTask(base64Image, new ServiceAnswer()).run();
    }

    /**
     * As sendSyncNetWork, on the SDK's worker thread.
     */
    public void sendAysnNetWork(String base64Image, String defaultValue) {
        TaskRunner.Holder.INSTANCE.execute(new JsonPostTask(base64Image, new ServiceAnswer()));
    }

    private final class ServiceAnswer implements IJsonDataListener {
        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(String body) {
            OcrProcessResult result = new OcrProcessResult(null, null);
            if (textListener != null) {
                textListener.onProcessSucceed(body, result);
            } else if (entityListener != null) {
                ((ISdkOcrEntityResultListener<Object>) entityListener).onProcessSucceed(new Gson().fromJson(body, entityClass), result);
            }
        }

        @Override
        public void onFailed(String message) {
            if (textListener != null) {
                textListener.onProcessFailed(message, message, new OcrProcessResult(null, null));
            }
            OcrResultDispatcher.getInstance().dispatchFailure(message, message);
        }
    }
}
