package com.tencent.ocr.sdk.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One corner of a text polygon in an OCR response.
 */
public class Coord {

    @SerializedName("X")
    public int x;

    @SerializedName("Y")
    public int y;
}
