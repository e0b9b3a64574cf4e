/*
 * Gson-mapped pair of recognized text and its integer confidence. toString prints both values
 * after labels taken from the string table.
 */
package com.tencent.ocr.sdk.entity;

import com.google.gson.annotations.SerializedName;

import app.scanner.StringTable;

public class TextDetection {
    /**
     * 文字
     */
    @SerializedName("DetectedText")
    public String detectedText;
    /**
     * 置信度
     */
    @SerializedName("Confidence")
    public int confidence;

    /**
     * confidence is a primitive int with no initializer, so it reads 0 when the Confidence key is
     * absent rather than signalling a missing value.
     */
    public int getConfidence() {
        return confidence;
    }

    public String getDetectedText() {
        return detectedText;
    }

    public void setConfidence(int confidence) {
        this.confidence = confidence;
    }

    public void setDetectedText(String detectedText) {
        this.detectedText = detectedText;
    }

    @Override
    public String toString() {
        // detectedText has no initializer and concatenates as "null" if unset; confidence is
        // appended without surrounding quotes.
        return StringTable.get(117602) + detectedText + "'" +
                StringTable.get(117603) + confidence +
                "}";
    }
}
