/*
 * Result that keeps the Response JSON key as a single string, on top of the fields inherited from
 * OcrResult.
 */
package com.tencent.ocr.sdk.entity;

import com.google.gson.annotations.SerializedName;

import app.scanner.StringTable;

public class CommonResult extends OcrResult {

    @SerializedName("Response")
    public String response = StringTable.get(16046);

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

}
