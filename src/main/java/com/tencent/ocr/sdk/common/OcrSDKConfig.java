package com.tencent.ocr.sdk.common;

import android.graphics.Point;

/**
 * Settings of the OCR SDK: the app's credentials for the OCR service and the default OCR type,
 * capture mode and language.
 */
public class OcrSDKConfig {
    private final String secretId;
    private final String secretKey;
    private final String tempToken;
    private OcrType ocrType = OcrType.IDCardOCR_FRONT;
    private OcrModeType modeType = OcrModeType.OCR_DETECT_AUTO_MANUAL;
    private LanguageStyle languageStyle = LanguageStyle.AUTO;
    private boolean showPrivacyPolicyDialog = true;
    private OcrCompressLevel compressLevel = OcrCompressLevel.NORMAL_LEVEL;
    private Point minCompressSize;
    private int minCompressUpperLimitKb = 1024;
    private int autoTimeout = 20000;
    private String licenseFile = null;
    private int zoomLevel = 0;
    private boolean canCancelWaiting = true;
    private boolean openClipImage = false;
    private boolean openDebugLog = false;
    private boolean supportOnlyAlbumMode = false;
    private boolean useSystemClip = false;
    private boolean openGzip = false;

    private OcrSDKConfig(String secretId, String secretKey, String tempToken) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.tempToken = tempToken;
    }

    public static Builder newBuilder(String secretId, String secretKey, String tempToken) {
        return new Builder(new OcrSDKConfig(secretId, secretKey, tempToken));
    }

    public String getSecretId() {
        return secretId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getTempToken() {
        return tempToken;
    }

    public OcrType getOcrType() {
        return ocrType;
    }

    /**
     * The capture mode's number as the capture screen passes it on (OCR_DETECT_AUTO_MANUAL is 2).
     */
    public int getModeType() {
        return modeType.ordinal();
    }

    public LanguageStyle getLanguageStyle() {
        return languageStyle;
    }

    public boolean isShowPrivacyPolicyDialog() {
        return showPrivacyPolicyDialog;
    }

    public OcrCompressLevel getCompressLevel() {
        return compressLevel;
    }

    public Point getMinCompressSize() {
        return minCompressSize;
    }

    public int getMinCompressUpperLimitKb() {
        return minCompressUpperLimitKb;
    }

    public int getAutoTimeout() {
        return autoTimeout;
    }

    public String getLicenseFile() {
        return licenseFile;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public boolean isCanCancelWaiting() {
        return canCancelWaiting;
    }

    public boolean isOpenClipImage() {
        return openClipImage;
    }

    public boolean isOpenDebugLog() {
        return openDebugLog;
    }

    public boolean isSupportOnlyAlbumMode() {
        return supportOnlyAlbumMode;
    }

    public boolean isUseSystemClip() {
        return useSystemClip;
    }

    public boolean isOpenGzip() {
        return openGzip;
    }

    public static class Builder {
        private final OcrSDKConfig config;

        Builder(OcrSDKConfig config) {
            this.config = config;
        }

        public Builder setOcrType(OcrType ocrType) {
            config.ocrType = ocrType;
            return this;
        }

        public Builder setModeType(OcrModeType modeType) {
            config.modeType = modeType;
            return this;
        }

        public Builder setLanguageStyle(LanguageStyle languageStyle) {
            config.languageStyle = languageStyle;
            return this;
        }

        public Builder setShowPrivacyPolicyDialog(boolean show) {
            config.showPrivacyPolicyDialog = show;
            return this;
        }

        public OcrSDKConfig build() {
            return config;
        }
    }
}
