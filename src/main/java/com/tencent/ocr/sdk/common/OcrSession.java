package com.tencent.ocr.sdk.common;

import android.app.Fragment;
import android.content.Context;

import com.tencent.ocr.sdk.holder.FrameworkConfigHolder;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * State of the running OCR capture, shared by the SDK's screens: the settings and card type of the
 * start (set by OcrSDKKit) and the callback the result goes to. release clears it at the end.
 */
public final class OcrSession {
    public OcrSDKConfig sdkConfig;
    public CustomConfigUi customConfigUi;
    public OcrType ocrType;
    public OcrResultCallback resultCallback;
    public boolean showProgress;
    public Context appContext;
    public OcrCallback ocrCallback;
    public ResultListener resultListener;
    public ISDKDoubleSideListener doubleSideListener;
    public DouSideStateEntity doubleSideState;
    public OcrStartupConfig startupConfig;
    public OcrMode ocrMode = OcrMode.OCR_MODE;
    public boolean finishAfterCapture = true;
    public int progressTheme;
    public WeakReference<Fragment> fragmentRef;
    public FrameworkConfigHolder frameworkHolder = new FrameworkConfigHolder();
    public JSONObject frameworkConfig;

    public static final class Holder {
        public static final OcrSession INSTANCE = new OcrSession();
    }

    private OcrSession() {
    }

    public OcrType getOcrType() {
        return ocrType;
    }

    public OcrType getCurrentOcrType() {
        return ocrType;
    }

    public Context getAppContext() {
        return appContext;
    }

    public Context getContext() {
        return appContext;
    }

    /**
     * The context the SDK's texts are read through (the app's, in the app's language).
     */
    public Context getLanguageContext() {
        return appContext;
    }

    public OcrMode getCurrentMode() {
        return ocrMode;
    }

    /**
     * Reads the recognition framework's base config and licence from the app's assets (see
     * FrameworkConfigHolder); a missing file leaves an empty config.
     */
    public void loadFrameworkConfig(Context context) {
        frameworkConfig = frameworkHolder.load(context, sdkConfig == null ? null : sdkConfig.getLicenseFile());
    }

    public void release() {
        resultCallback = null;
        ocrCallback = null;
        customConfigUi = null;
        fragmentRef = null;
    }
}
