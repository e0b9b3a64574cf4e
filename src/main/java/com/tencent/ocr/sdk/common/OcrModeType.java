package com.tencent.ocr.sdk.common;

/**
 * How a card is captured: automatically, by the user's shutter, or automatic with a manual
 * fallback.
 */
public enum OcrModeType {
    OCR_DETECT_AUTO,
    OCR_DETECT_MANUAL,
    OCR_DETECT_AUTO_MANUAL
}
