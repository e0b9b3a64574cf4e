package com.tencent.ocr.sdk.common;

/**
 * How strongly a captured or clipped card image is compressed before upload.
 */
public enum OcrCompressLevel {
    NORMAL_LEVEL,
    MINIMUM_LEVEL
}
