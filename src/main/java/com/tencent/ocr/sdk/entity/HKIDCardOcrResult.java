/*
 * Response of Hong Kong identity card recognition, mapped by Gson from the JSON key in each
 * @SerializedName. Every text field starts from one shared StringTable entry, and with Gson using
 * the implicit no-argument constructor, a key missing from the response keeps that value.
 * warningCode has no initial value and stays null when its key is absent. requestId is inherited
 * from OcrResult and comes last in toString. The getters and setters only pass values through,
 * with no parsing of dates or flags.
 */
package com.tencent.ocr.sdk.entity;

import com.google.gson.annotations.SerializedName;

import app.scanner.StringTable;

import java.util.List;

/**
 * 香港身份证识别_response Entity
 */
public class HKIDCardOcrResult extends OcrResult {

    /**
     * 持证人中文名称
     */
    @SerializedName("CnName")
    public String cnName = StringTable.get(84723);
    /**
     * 持证人英文名称
     */
    @SerializedName("EnName")
    public String enName = StringTable.get(84723);
    /**
     * 持证人中文译音
     */
    @SerializedName("TelexCode")
    public String telexCode = StringTable.get(84723);
    /**
     * 性别
     */
    @SerializedName("Sex")
    public String sex = StringTable.get(84723);
    /**
     * 出生日期
     */
    @SerializedName("Birthday")
    public String birthday = StringTable.get(84723);
    /**
     * 是否拥有香港永久居民身份权
     */
    @SerializedName("Permanent")
    public String permanent = StringTable.get(84723);
    /**
     * 证件号码
     */
    @SerializedName("IdNum")
    public String idNum = StringTable.get(84723);
    /**
     * 证件符号
     */
    @SerializedName("Symbol")
    public String symbol = StringTable.get(84723);
    /**
     * 首次签发日期
     */
    @SerializedName("FirstIssueDate")
    public String firstIssueDate = StringTable.get(84723);
    /**
     * 最近领用日期
     */
    @SerializedName("CurrentIssueDate")
    public String currentIssueDate = StringTable.get(84723);
    /**
     * 伪造检测结果
     */
    @SerializedName("FakeDetectResult")
    public String fakeDetectResult = StringTable.get(84723);
    /**
     * 告警码列表
     */
    @SerializedName("WarningCode")
    public List<Integer> warningCode;

    /**
     * Dates are kept as the raw strings from the response; no format is enforced or converted.
     */
    public String getBirthday() {
        return birthday;
    }

    public String getCnName() {
        return cnName;
    }

    public String getCurrentIssueDate() {
        return currentIssueDate;
    }

    public String getEnName() {
        return enName;
    }

    public String getFakeDetectResult() {
        return fakeDetectResult;
    }

    public String getFirstIssueDate() {
        return firstIssueDate;
    }

    public String getIdNum() {
        return idNum;
    }

    public String getPermanent() {
        return permanent;
    }

    public String getSex() {
        return sex;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTelexCode() {
        return telexCode;
    }

    /**
     * Returns the list itself rather than a copy, so a caller's changes show up in this result.
     */
    public List<Integer> getWarningCode() {
        return warningCode;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public void setCurrentIssueDate(String currentIssueDate) {
        this.currentIssueDate = currentIssueDate;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public void setFakeDetectResult(String fakeDetectResult) {
        this.fakeDetectResult = fakeDetectResult;
    }

    public void setFirstIssueDate(String firstIssueDate) {
        this.firstIssueDate = firstIssueDate;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public void setPermanent(String permanent) {
        this.permanent = permanent;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTelexCode(String telexCode) {
        this.telexCode = telexCode;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list change this result too.
     */
    public void setWarningCode(List<Integer> warningCode) {
        this.warningCode = warningCode;
    }

    @Override
    public String toString() {
        // Each string value is followed by a ' character, while warningCode prints bare through
        // the List's toString, e.g. a list of 1 and 2 as [1, 2], and a missing list as null.
        return StringTable.get(84724) + cnName + "'" +
                StringTable.get(84725) + enName + "'" +
                StringTable.get(84726) + telexCode + "'" +
                StringTable.get(84727) + sex + "'" +
                StringTable.get(84728) + birthday + "'" +
                StringTable.get(84729) + permanent + "'" +
                StringTable.get(84730) + idNum + "'" +
                StringTable.get(84731) + symbol + "'" +
                StringTable.get(84732) + firstIssueDate + "'" +
                StringTable.get(84733) + currentIssueDate + "'" +
                StringTable.get(84734) + fakeDetectResult + "'" +
                StringTable.get(84735) + warningCode +
                StringTable.get(84736) + requestId +
                "'}";
    }
}
