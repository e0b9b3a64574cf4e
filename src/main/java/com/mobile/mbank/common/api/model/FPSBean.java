/*
 * Parses an FPS QR payload of tag-length-value items into fields when constructed. The constructor
 * passes the text to parseTlvFields, which stores top-level values and hands two kinds of items to
 * nested parsers. parseMerchantAccountInfo fills the identifier, FPS ID and amount-editable flag,
 * and parseBillInfo splits a bill value into account number and bill number. Tags are
 * table-supplied strings; items with other tags are skipped by their declared length, and a
 * repeated tag overwrites. Unlike in ATMFPSBean, editableTransactionAmountIndicator starts null
 * here.
 */
package com.mobile.mbank.common.api.model;

import android.text.TextUtils;

import app.scanner.StringTable;

public class FPSBean {

    /**
     * QR码版本
     */
    public String qRCodeVersion;

    /**
     * 动态QR码
     */
    public String dynamicQRCode;

    /**
     * 商家帐户信息
     */
    public String globallyUniqueIdentification;//Globally Unique Identification
    public String FPSID;//FPS ID
    public String editableTransactionAmountIndicator;

    /**
     * 商家分类码
     */
    public String merchantCategoryCode;
    /**
     * 交易币种
     */
    public String currency;
    /**
     * 交易金额
     */
    public String amountOfMoney;
    /**
     * 国家或地区码 (Country Code)
     */
    public String countryOrRegionCode;
    /**
     * 商家名称
     */
    public String merchantName;
    /**
     * 商家城市
     */
    public String merchantCity;

    /**
     * 账单信息
     */
    public String accountNumber;
    public String billNo;//账单号码
    public String type;//交易类型

    /**
     * QR码规范
     */
    public String qRCodeConvention;

    /**
     * 循环解析数据：每项为两位标签、两位长度和对应长度的值
     *
     * @param changeStr
     */
    private void parseTlvFields(String changeStr) {
        // Null, empty or under-five-character text ends the walk, so a trailing item that declares
        // length 00 is dropped.
        if (TextUtils.isEmpty(changeStr)) {
            return;
        } else if (changeStr.length() < 5) {
            return;
        }

        // Example: "AB03xyzCD01q" yields tag "AB" and value "xyz", and the walk continues on
        // "CD01q". A length that is not digits makes Integer.parseInt throw out of the
        // constructor.
        String tag = changeStr.substring(0, 2);
        int length = Integer.parseInt(changeStr.substring(2, 4));
        String value = changeStr.substring(4, 4 + length);

        if (tag.equals(StringTable.get(79062))) {
            qRCodeVersion = value;
        } else if (tag.equals(StringTable.get(79063))) {
            dynamicQRCode = value;
        } else if (tag.equals(StringTable.get(79064))) {
            parseMerchantAccountInfo(value);
        } else if (tag.equals(StringTable.get(79065))) {
            merchantCategoryCode = value;
        } else if (tag.equals(StringTable.get(79066))) {
            currency = value;
        } else if (tag.equals(StringTable.get(79067))) {
            amountOfMoney = value;
        } else if (tag.equals(StringTable.get(79068))) {
            countryOrRegionCode = value;
        } else if (tag.equals(StringTable.get(79069))) {
            merchantName = value;
        } else if (tag.equals(StringTable.get(79070))) {
            merchantCity = value;
        } else if (tag.equals(StringTable.get(79071))) {
            parseBillInfo(value);
        } else if (tag.equals(StringTable.get(79072))) {
            qRCodeConvention = value;
        }

        if (changeStr.length() > 4 + length) {
            parseTlvFields(changeStr.substring(4 + length));
        }
    }

    /**
     * No field has an initialiser, so every field the parse does not match stays null.
     */
    public FPSBean(String changeStr) {

        parseTlvFields(changeStr);
    }

    /**
     * 商家帐户信息. AccountInformation
     *
     * @param childString
     */
    private void parseMerchantAccountInfo(String childString) {

        if (TextUtils.isEmpty(childString)) {
            return;
        } else if (childString.length() < 5) {
            return;
        }
        String tag = childString.substring(0, 2);
        int length = Integer.parseInt(childString.substring(2, 4));
        String value = childString.substring(4, 4 + length);
        if (tag.equals(StringTable.get(79057))) {
            globallyUniqueIdentification = value;
        } else if (tag.equals(StringTable.get(79058))) {
            FPSID = value;
        } else if (tag.equals(StringTable.get(79059))) {
            editableTransactionAmountIndicator = value;
        }

        if (childString.length() > 4 + length) {
            parseMerchantAccountInfo(childString.substring(4 + length));
        }
    }

    /**
     * 账单号码
     *
     * @param childString
     */
    private void parseBillInfo(String childString) {
        if (TextUtils.isEmpty(childString)) {
            return;
        } else if (childString.length() < 5) {
            return;
        }
        String tag = childString.substring(0, 2);
        int length = Integer.parseInt(childString.substring(2, 4));
        String value = childString.substring(4, 4 + length);
        // The second table string is fetched only when the first tag does not match.
        String firstType = StringTable.get(79060);
        if (tag.equals(firstType)) {
            // type receives the tag string itself, which records which of the two tags was seen.
            type = firstType;
            // Example: value "1234567890INV7" gives accountNumber "1234567890" and billNo "INV7".
            // A value of exactly 10 characters leaves billNo empty, and one shorter than 10 throws
            // StringIndexOutOfBoundsException.
            accountNumber = value.substring(0, 10);
            billNo = value.substring(10);
        } else {
            String secondType = StringTable.get(79061);
            if (tag.equals(secondType)) {
                type = secondType;
                accountNumber = value.substring(0, 10);
                billNo = value.substring(10);
            }
        }

        // A later bill item with either tag overwrites type, accountNumber and billNo together.
        if (childString.length() > 4 + length) {
            parseBillInfo(childString.substring(4 + length));
        }
    }
}
