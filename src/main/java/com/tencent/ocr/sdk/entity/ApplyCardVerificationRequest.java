/*
 * Request body for a card verification call, serialized by Gson under the JSON key in each
 * @SerializedName: nationality, card type, and the front and back images as base64 text. All four
 * fields start from the same StringTable entry until the setters replace them.
 */
package com.tencent.ocr.sdk.entity;

import com.google.gson.annotations.SerializedName;

import app.scanner.StringTable;

/**
 * 卡证核验申请_请求 Entity
 */
public class ApplyCardVerificationRequest {
    /**
     * 国籍
     */
    @SerializedName("Nationality")
    public String nationality = StringTable.get(29438);

    /**
     * 卡种
     */
    @SerializedName("CardType")
    public String cardType = StringTable.get(29438);
    /**
     * 证件正面照的 base64 编码图片
     */
    @SerializedName("ImageBase64Front")
    public String imageBase64Front = StringTable.get(29438);
    /**
     * 证件反面照的 base64 编码图片
     */
    @SerializedName("ImageBase64Back")
    public String imageBase64Back = StringTable.get(29438);

    public String getCardType() {
        return cardType;
    }

    public String getImageBase64Back() {
        return imageBase64Back;
    }

    public String getImageBase64Front() {
        return imageBase64Front;
    }

    public String getNationality() {
        return nationality;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setImageBase64Back(String imageBase64Back) {
        this.imageBase64Back = imageBase64Back;
    }

    /**
     * The whole base64 text is held in this one String; no size or format check happens here.
     */
    public void setImageBase64Front(String imageBase64Front) {
        this.imageBase64Front = imageBase64Front;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }
}
