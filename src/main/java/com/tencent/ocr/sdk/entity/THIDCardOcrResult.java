/*
 * Gson-mapped identity card result holding Thai and English name parts, ID, address, birth, issue
 * and expiry dates, and a portrait string, all extending OcrResult. Every field starts from one
 * shared string-table entry, so keys absent from the response keep that entry when Gson uses the
 * default constructor. The getters and setters are direct field access. No toString is overridden
 * here, so printing uses whatever the superclass provides.
 */
package com.tencent.ocr.sdk.entity;

import com.google.gson.annotations.SerializedName;

import app.scanner.StringTable;

/**
 * The JSON keys come only from the SerializedName annotations, so renaming a Java field does not
 * change parsing, but editing an annotation value does.
 */
public class THIDCardOcrResult extends OcrResult {

    /**
     * 身份证号
     */
    @SerializedName("ID")
    public String id = StringTable.get(131489);

    /**
     * 泰文名
     */
    @SerializedName("ThaiName")
    public String thaiName = StringTable.get(131489);
    /**
     * 英文名
     */
    @SerializedName("EnFirstName")
    public String enFirstName = StringTable.get(131489);
    /**
     * 英文姓氏
     */
    @SerializedName("EnLastName")
    public String enLastName = StringTable.get(131489);
    /**
     * 地址
     */
    @SerializedName("Address")
    public String address = StringTable.get(131489);
    /**
     * 出生日期
     */
    @SerializedName("Birthday")
    public String birthday = StringTable.get(131489);
    /**
     * 签发日期
     */
    @SerializedName("IssueDate")
    public String issueDate = StringTable.get(131489);
    /**
     * 有效期限
     */
    @SerializedName("ExpirationDate")
    public String expirationDate = StringTable.get(131489);

    /**
     * 人像图
     */
    @SerializedName("PortraitImage")
    public String portraitImage = StringTable.get(131489);

    /**
     * Plain getters and setters like this one do no trimming, parsing or null checks; callers get
     * the raw response text.
     */
    public String getAddress() {
        return address;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * 获取英文名
     *
     * @return 英文名
     */
    public String getEnFirstName() {
        return enFirstName;
    }

    /**
     * 获取英文姓氏
     *
     * @return 英文姓氏
     */
    public String getEnLastName() {
        return enLastName;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getId() {
        return id;
    }

    public String getIssueDate() {
        return issueDate;
    }

    /**
     * The portrait is kept as the same plain string the response carried; nothing in this class
     * decodes or checks it.
     */
    public String getPortraitImage() {
        return portraitImage;
    }

    public String getThaiName() {
        return thaiName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * 设置英文名
     *
     * @param enFirstName 英文名
     */
    public void setEnFirstName(String enFirstName) {
        this.enFirstName = enFirstName;
    }

    /**
     * 设置英文姓氏
     *
     * @param enLastName 英文姓氏
     */
    public void setEnLastName(String enLastName) {
        this.enLastName = enLastName;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setPortraitImage(String portraitImage) {
        this.portraitImage = portraitImage;
    }

    public void setThaiName(String thaiName) {
        this.thaiName = thaiName;
    }

}
