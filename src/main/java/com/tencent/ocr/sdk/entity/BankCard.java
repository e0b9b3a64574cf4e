/*
 * Option flags for a bank card recognition request, serialized by Gson under the listed JSON keys.
 * Each of the six flags is false unless a setter or a direct write to the public field turns it
 * on.
 */
package com.tencent.ocr.sdk.entity;

import com.google.gson.annotations.SerializedName;

import app.scanner.StringTable;

/**
 * 银行卡识别_Request Entity
 */
public class BankCard {

    /**
     * 是否开启复印件告警,默认false
     */
    @SerializedName("EnableCopyCheck")
    public boolean enableCopyCheck = false;
    /**
     * 是否开启翻拍告警,默认false
     */
    @SerializedName("EnableReshootCheck")
    public boolean enableReshootCheck = false;
    /**
     * 是否开启截边告警,默认false
     */
    @SerializedName("EnableBorderCheck")
    public boolean enableBorderCheck = false;
    /**
     * 是否返回边框截图，默认false
     */
    @SerializedName("RetBorderCutImage")
    public boolean retBorderCutImage = false;
    /**
     * 是否返回带卡号的图片，默认false
     */
    @SerializedName("RetCardNoImage")
    public boolean retCardNoImage = false;
    /**
     * 是否返回图像质量值，默认false
     */
    @SerializedName("EnableQualityValue")
    public boolean enableQualityValue = false;

    public boolean isEnableBorderCheck() {
        return enableBorderCheck;
    }

    public boolean isEnableCopyCheck() {
        return enableCopyCheck;
    }

    public boolean isEnableQualityValue() {
        return enableQualityValue;
    }

    public boolean isEnableReshootCheck() {
        return enableReshootCheck;
    }

    public boolean isRetBorderCutImage() {
        return retBorderCutImage;
    }

    public boolean isRetCardNoImage() {
        return retCardNoImage;
    }

    /**
     * The flags are primitive booleans, so Gson writes every one of them, false included, when
     * serializing.
     */
    public void setEnableBorderCheck(boolean enableBorderCheck) {
        this.enableBorderCheck = enableBorderCheck;
    }

    public void setEnableCopyCheck(boolean enableCopyCheck) {
        this.enableCopyCheck = enableCopyCheck;
    }

    public void setEnableQualityValue(boolean enableQualityValue) {
        this.enableQualityValue = enableQualityValue;
    }

    public void setEnableReshootCheck(boolean enableReshootCheck) {
        this.enableReshootCheck = enableReshootCheck;
    }

    public void setRetBorderCutImage(boolean retBorderCutImage) {
        this.retBorderCutImage = retBorderCutImage;
    }

    public void setRetCardNoImage(boolean retCardNoImage) {
        this.retCardNoImage = retCardNoImage;
    }

    @Override
    public String toString() {
        // Prints only the copy, reshoot and border flags; retBorderCutImage, retCardNoImage and
        // enableQualityValue are left out, so two instances can print the same text yet serialize
        // differently.
        return StringTable.get(43476) + enableCopyCheck +
                StringTable.get(43477) + enableReshootCheck +
                StringTable.get(43478) + enableBorderCheck +
                "}";
    }
}
