/*
 * Holds a request identifier and a base64 image string for one processing outcome, both set by the
 * constructor and replaceable through the setters; toString joins the two values between labels
 * taken from the string table.
 */
package com.tencent.ocr.sdk.entity;

import app.scanner.StringTable;

public class OcrProcessResult {

    public String requestId;

    public String imageBase64Str;


    public OcrProcessResult(String requestId, String imageBase64Str) {
        this.requestId = requestId;
        this.imageBase64Str = imageBase64Str;
    }

    public String getImageBase64Str() {
        return imageBase64Str;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setImageBase64Str(String imageBase64Str) {
        this.imageBase64Str = imageBase64Str;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public String toString() {
        // Only the single quote and closing brace are literal; the label before each field comes
        // from the string table.
        return StringTable.get(12928) + requestId + "'" +
                StringTable.get(12929) + imageBase64Str + "'}";
    }
}
