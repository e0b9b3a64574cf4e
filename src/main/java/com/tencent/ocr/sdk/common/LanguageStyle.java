package com.tencent.ocr.sdk.common;

/**
 * Language of the OCR screens.
 */
public enum LanguageStyle {
    AUTO,
    SIMPLIFIED_CHINESE,
    TRADITIONAL_CHINESE,
    ENGLISH
}
