/*
 * Gson-mapped recognition result for a permit-style card, extending OcrResult with eight string
 * fields whose JSON keys are fixed by SerializedName. Every field starts from the same
 * string-table entry. When Gson builds the object through its default constructor, a key missing
 * from the response therefore leaves that entry in place instead of null. The getters and setters
 * touch the public fields directly, and toString lists all eight values plus the inherited
 * requestId.
 */
package com.tencent.ocr.sdk.entity;

import com.google.gson.annotations.SerializedName;

import app.scanner.StringTable;

/**
 * No constructor is declared, so the field initializers run through the implicit no-argument
 * constructor that Gson and callers use.
 */
public class PermitOcrResult extends OcrResult {
    /**
     * 姓名
     */
    @SerializedName("Name")
    public String name = StringTable.get(72543);
    /**
     * 英文名
     */
    @SerializedName("EnglishName")
    public String englishName = StringTable.get(72543);
    /**
     * 证号
     */
    @SerializedName("Number")
    public String number = StringTable.get(72543);

    /**
     * 性别
     */
    @SerializedName("Sex")
    public String sex = StringTable.get(72543);

    /**
     * 有效期限
     */
    @SerializedName("ValidDate")
    public String validDate = StringTable.get(72543);

    /**
     * 签发机关
     */
    @SerializedName("IssueAuthority")
    public String issueAuthority = StringTable.get(72543);

    /**
     * 签发地点
     */
    @SerializedName("IssueAddress")
    public String issueAddress = StringTable.get(72543);

    /**
     * 出生日期
     */
    @SerializedName("Birthday")
    public String birthday = StringTable.get(72543);

    /**
     * The accessors below read and write the public fields with no validation or conversion, so
     * dates, sex and the number keep whatever text form the response used.
     */
    public String getBirthday() {
        return birthday;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getIssueAddress() {
        return issueAddress;
    }

    public String getIssueAuthority() {
        return issueAuthority;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getSex() {
        return sex;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public void setIssueAddress(String issueAddress) {
        this.issueAddress = issueAddress;
    }

    public void setIssueAuthority(String issueAuthority) {
        this.issueAuthority = issueAuthority;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    @Override
    public String toString() {
        // requestId is not declared here and is read from the superclass. Each value is closed by
        // a literal single quote and the last by a brace, while every label before a value comes
        // from its own string-table entry.
        return StringTable.get(72544) + name + "'" +
                StringTable.get(72545) + englishName + "'" +
                StringTable.get(72546) + number + "'" +
                StringTable.get(72547) + sex + "'" +
                StringTable.get(72548) + validDate + "'" +
                StringTable.get(72549) + issueAuthority + "'" +
                StringTable.get(72550) + issueAddress + "'" +
                StringTable.get(72551) + birthday + "'" +
                StringTable.get(72552) + requestId + "'}";
    }
}
