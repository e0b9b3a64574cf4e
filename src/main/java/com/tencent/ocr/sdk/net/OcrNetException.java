package com.tencent.ocr.sdk.net;

/**
 * A request to the OCR service could not be built (body or signature).
 */
public class OcrNetException extends Exception {
    public OcrNetException(String message) {
        super(message);
    }
}
