package com.tencent.ocr.sdk.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Common base of the OCR result entities: the request id every OCR response carries.
 */
public class OcrResult {

    @SerializedName("RequestId")
    public String requestId;
}
