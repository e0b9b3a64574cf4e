/*
 * Response of Hong Kong, Macau and Taiwan residence permit recognition, filled by Gson from the
 * key in each @SerializedName. Text fields default to one shared StringTable entry. cardType is
 * the only numeric field and defaults to -1, so a result still holding -1 either had no CardType
 * key or received -1 itself. requestId is inherited from OcrResult.
 */
package com.tencent.ocr.sdk.entity;

import com.google.gson.annotations.SerializedName;

import app.scanner.StringTable;

/**
 * 港澳台居住证识别_response Entity
 */
public class HmtResidentPermitOcrResult extends OcrResult {

    /**
     * 姓名
     */
    @SerializedName("Name")
    public String name = StringTable.get(124641);
    /**
     * 性别
     */
    @SerializedName("Sex")
    public String sex = StringTable.get(124641);
    /**
     * 出生日期
     */
    @SerializedName("Birth")
    public String birth = StringTable.get(124641);
    /**
     * 地址
     */
    @SerializedName("Address")
    public String address = StringTable.get(124641);
    /**
     * 证件号码
     */
    @SerializedName("IdCardNo")
    public String idCardNo = StringTable.get(124641);
    /**
     * 证件类型
     */
    @SerializedName("CardType")
    public int cardType = -1;
    /**
     * 有效期限
     */
    @SerializedName("ValidDate")
    public String validDate = StringTable.get(124641);
    /**
     * 签发机关
     */
    @SerializedName("Authority")
    public String authority = StringTable.get(124641);
    /**
     * 签证号码
     */
    @SerializedName("VisaNum")
    public String visaNum = StringTable.get(124641);
    /**
     * 通行证号码
     */
    @SerializedName("PassNo")
    public String passNo = StringTable.get(124641);

    public String getAddress() {
        return address;
    }

    public String getAuthority() {
        return authority;
    }

    public String getBirth() {
        return birth;
    }

    /**
     * Returns the raw integer code; this class attaches no names to its values.
     */
    public int getCardType() {
        return cardType;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public String getName() {
        return name;
    }

    public String getPassNo() {
        return passNo;
    }

    public String getSex() {
        return sex;
    }

    public String getValidDate() {
        return validDate;
    }

    public String getVisaNum() {
        return visaNum;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    /**
     * Any int is accepted; nothing here checks it against known card types.
     */
    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassNo(String passNo) {
        this.passNo = passNo;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public void setVisaNum(String visaNum) {
        this.visaNum = visaNum;
    }

    @Override
    public String toString() {
        // cardType prints as a bare int, e.g. -1 when the key was absent, while every string value
        // is followed by a ' character; the label pieces come from the table.
        return StringTable.get(124642) + name + "'" +
                StringTable.get(124643) + sex + "'" +
                StringTable.get(124644) + birth + "'" +
                StringTable.get(124645) + address + "'" +
                StringTable.get(124646) + idCardNo + "'" +
                StringTable.get(124647) + cardType +
                StringTable.get(124648) + validDate + "'" +
                StringTable.get(124649) + authority + "'" +
                StringTable.get(124650) + visaNum + "'" +
                StringTable.get(124651) + passNo + "'" +
                StringTable.get(124652) + requestId +
                "'}";
    }
}
