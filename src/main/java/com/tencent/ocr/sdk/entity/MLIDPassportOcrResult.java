/*
 * Response of passport recognition, filled by Gson from the key in each @SerializedName: the
 * identity fields, the two MRZ lines, a portrait image as base64, and an advanced-info string.
 * Text fields start from one shared StringTable entry, while warn has no initial value and stays
 * null when the Warn key is missing. requestId is inherited from OcrResult and printed last by
 * toString. Accessors only read and write the public fields.
 */
package com.tencent.ocr.sdk.entity;

import com.google.gson.annotations.SerializedName;

import app.scanner.StringTable;

import java.util.List;

/**
 * 护照识别_response Entity
 */
public class MLIDPassportOcrResult extends OcrResult {

    /**
     * 护照号码
     */
    @SerializedName("ID")
    public String id = StringTable.get(42918);
    /**
     * 姓名
     */
    @SerializedName("Name")
    public String name = StringTable.get(42918);
    /**
     * 签发国家或组织
     */
    @SerializedName("IssuingCountry")
    public String issuingCountry = StringTable.get(42918);
    /**
     * 国籍
     */
    @SerializedName("Nationality")
    public String nationality = StringTable.get(42918);
    /**
     * 出生日期
     */
    @SerializedName("DateOfBirth")
    public String dateOfBirth = StringTable.get(42918);
    /**
     * 性别
     */
    @SerializedName("Sex")
    public String sex = StringTable.get(42918);
    /**
     * 证件有效期截止日
     */
    @SerializedName("DateOfExpiration")
    public String dateOfExpiration = StringTable.get(42918);
    /**
     * 告警信息
     */
    @SerializedName("Warn")
    public List<Integer> warn;
    /**
     * 人像面照片的base64编码
     */
    @SerializedName("Image")
    public String image = StringTable.get(42918);
    /**
     * 高级信息字段
     */
    @SerializedName("AdvancedInfo")
    public String advancedInfo = StringTable.get(42918);
    /**
     * 第一行MRZ码
     */
    @SerializedName("CodeSet")
    public String codeSet = StringTable.get(42918);
    /**
     * 第二行MRZ码
     */
    @SerializedName("CodeCrc")
    public String codeCrc = StringTable.get(42918);

    /**
     * AdvancedInfo is kept as one string; any structure inside it is left to callers to parse.
     */
    public String getAdvancedInfo() {
        return advancedInfo;
    }

    public String getCodeCrc() {
        return codeCrc;
    }

    public String getCodeSet() {
        return codeSet;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getDateOfExpiration() {
        return dateOfExpiration;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the full base64 portrait text as received, without decoding it.
     */
    public String getImage() {
        return image;
    }

    public String getIssuingCountry() {
        return issuingCountry;
    }

    public String getName() {
        return name;
    }

    public String getNationality() {
        return nationality;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Returns the live list, or null when the response had no Warn key, so callers must check for
     * null before iterating.
     */
    public List<Integer> getWarn() {
        return warn;
    }

    public void setAdvancedInfo(String advancedInfo) {
        this.advancedInfo = advancedInfo;
    }

    public void setCodeCrc(String codeCrc) {
        this.codeCrc = codeCrc;
    }

    public void setCodeSet(String codeSet) {
        this.codeSet = codeSet;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setDateOfExpiration(String dateOfExpiration) {
        this.dateOfExpiration = dateOfExpiration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIssuingCountry(String issuingCountry) {
        this.issuingCountry = issuingCountry;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setWarn(List<Integer> warn) {
        this.warn = warn;
    }

    @Override
    public String toString() {
        // The full image string is included, so the output grows with the portrait size; warn
        // prints through the List's toString, e.g. [1, 2], or as null when it is missing.
        return StringTable.get(42919) + id + "'" +
                StringTable.get(42920) + name + "'" +
                StringTable.get(42921) + issuingCountry + "'" +
                StringTable.get(42922) + nationality + "'" +
                StringTable.get(42923) + dateOfBirth + "'" +
                StringTable.get(42924) + sex + "'" +
                StringTable.get(42925) + dateOfExpiration + "'" +
                StringTable.get(42926) + warn +
                StringTable.get(42927) + image + "'" +
                StringTable.get(42928) + advancedInfo + "'" +
                StringTable.get(42929) + codeSet + "'" +
                StringTable.get(42930) + codeCrc + "'" +
                StringTable.get(42931) + requestId +
                "'}";
    }
}
