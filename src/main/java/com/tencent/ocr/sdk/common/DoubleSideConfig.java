package com.tencent.ocr.sdk.common;

/**
 * A two-sided capture: after the first side, the second side's OCR type.
 */
public class DoubleSideConfig {
    private final OcrType secondType;

    public DoubleSideConfig(OcrType secondType) {
        this.secondType = secondType;
    }

    public OcrType getSecondType() {
        return secondType;
    }
}
