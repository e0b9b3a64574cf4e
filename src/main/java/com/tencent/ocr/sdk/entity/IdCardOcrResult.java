package com.tencent.ocr.sdk.entity;

/**
 * ID card (front or back) OCR response.
 */
public class IdCardOcrResult extends OcrResult {
}
