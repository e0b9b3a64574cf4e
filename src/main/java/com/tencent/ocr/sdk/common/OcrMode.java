package com.tencent.ocr.sdk.common;

/**
 * What the capture screen runs: plain capture, or the recognition framework's OCR states.
 */
public enum OcrMode {
    CAPTURE_MODE,
    OCR_MODE
}
