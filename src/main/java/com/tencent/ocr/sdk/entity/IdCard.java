package com.tencent.ocr.sdk.entity;

/**
 * ID-card options of an OCR request (all off unless set).
 */
public class IdCard {
    public boolean cropIdCard = false;
    public boolean copyWarn = false;
    public boolean borderCheckWarn = false;
    public boolean reshootWarn = false;
    public boolean detectPsWarn = false;
    public boolean tempIdWarn = false;
    public boolean invalidDateWarn = false;
    public boolean quality = false;
    public boolean cropPortrait = false;
    public boolean multiCardDetect = false;
    public boolean reflectWarn = false;

    public boolean isCropIdCard() {
        return cropIdCard;
    }

    public boolean isCopyWarn() {
        return copyWarn;
    }

    public boolean isBorderCheckWarn() {
        return borderCheckWarn;
    }

    public boolean isReshootWarn() {
        return reshootWarn;
    }

    public boolean isDetectPsWarn() {
        return detectPsWarn;
    }

    public boolean isTempIdWarn() {
        return tempIdWarn;
    }

    public boolean isInvalidDateWarn() {
        return invalidDateWarn;
    }

    public boolean isQuality() {
        return quality;
    }

    public boolean isCropPortrait() {
        return cropPortrait;
    }

    public boolean isMultiCardDetect() {
        return multiCardDetect;
    }

    public boolean isReflectWarn() {
        return reflectWarn;
    }
}
