/*
 * Response of general printed-text recognition: Gson fills the request id and the list of
 * TextDetection entries from the RequestId and TextDetections keys. Neither field has an initial
 * value, so a response lacking a key leaves that field null.
 */
package com.tencent.ocr.sdk.entity;

import com.google.gson.annotations.SerializedName;

import app.scanner.StringTable;

import java.util.List;

/**
 * 通用印刷体识别_response Entity
 */

public class GeneraResultEntry {

    @SerializedName("RequestId")
    public String requestId;
    @SerializedName("TextDetections")
    public List<TextDetection> textDetections;

    public String getRequestId() {
        return requestId;
    }

    public List<TextDetection> getTextDetections() {
        return textDetections;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setTextDetections(List<TextDetection> textDetections) {
        this.textDetections = textDetections;
    }

    @Override
    public String toString() {
        // The list prints through each TextDetection's own toString, and a null list prints as
        // null.
        return StringTable.get(24906) + requestId + "'" +
                StringTable.get(24907) + textDetections +
                "}";
    }

}
