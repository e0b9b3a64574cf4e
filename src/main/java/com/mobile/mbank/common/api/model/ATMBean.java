/*
 * Parses a QR payload made of tag-length-value items into public string fields when the object is
 * constructed. The constructor hands the whole string to parseTlvFields, which reads one item and
 * either stores its value or passes it to one of four nested parsers (parseTemplate32 to
 * parseTemplate35), then recurses on the rest. Each nested parser walks its value as a separate
 * item list. Tags are matched against string-table entries, unmatched items are skipped, and a
 * repeated tag overwrites the earlier value. Fields that no parser writes stay null.
 */
package com.mobile.mbank.common.api.model;

import android.text.TextUtils;

import app.scanner.StringTable;

public class ATMBean {

    public String  version;

    public String DynamicQR;

    public String  AID32;
    public String  MerchantInfo; // Merchant Information
    public String  MerchantCategoryCode32;

    public String  AID33;
    public String  TerminalID;
    public String  MerchantID;
    public String  InvoiceNumber;
    public String  ShippingInformation;
    public String  TerminalInformation;
    public String  TransactionType;   // Transaction Type
    public String  TransactionAmount;
    public String  TraceNumber;
    public String  DateTime;
    public String  TransactionID;

    public String  AID34;
    public String  AcquirerID;
    public String  MerchantName34;
    public String  MerchantCity34;
    public String  TransactionCurrency34;

    public String  AID35;
    public String  MAC;

    public String  MerchantCategoryCode; // Merchant Classification code

    public String  TransactionCurrency;  // Transaction Currency

    public String  CountryCode;  // Country Code

    public String  MerchantName;  // Merchant Name

    public String  MerchantCity;// Merchant City

    public String  CRC;// CRC

    /**
     * All parsing finishes inside the constructor. A length that is not digits, or that runs past
     * the remaining text, throws out of the constructor and no object is returned.
     */
    public ATMBean(String changeStr){
        parseTlvFields(changeStr);
    }

    /**
     * Sets only AID32 and MerchantInfo from the nested items of one top-level value; other nested
     * tags are stepped over without being stored.
     */
    private void parseTemplate32(String childString){

        // Text under five characters ends the walk, so a final item that declares length 00 (for
        // example a trailing "AB00") is ignored.
        if(TextUtils.isEmpty(childString)) {
            return ;
        } else if(childString.length() < 5) {
            return ;
        }

        // Example: "AB03xyzCD01q" gives tag "AB", length 3 and value "xyz", and the rest "CD01q"
        // is parsed next. Because the length is two decimal digits, a value holds at most 99
        // characters.
        String tag  = childString.substring(0,2);
        int length = Integer.parseInt(childString.substring(2,4));
        String value = childString.substring(4, 4+length);

        if(tag.equals(StringTable.get(115990))) {
            AID32= value;
        }else if(tag.equals(StringTable.get(115991))){
            MerchantInfo = value;
        }

        // Recursing only while text remains past 4 + length ends the walk exactly at the last
        // item. Each item adds one stack frame.
        if(childString.length() > 4 + length) {
            parseTemplate32(childString.substring(4 + length));
        }
    }

    /**
     * Same walk as parseTemplate32, but it stores AID33 and TerminalInformation.
     */
    private void parseTemplate33(String childString){
        if(TextUtils.isEmpty(childString)) {
            return ;
        } else if(childString.length() < 5) {
            return ;
        }

        String tag  = childString.substring(0,2);
        int length = Integer.parseInt(childString.substring(2,4));
        String value = childString.substring(4, 4 + length);
        if(tag.equals(StringTable.get(115992))) {
            AID33= value;
        }
        else if(tag.equals(StringTable.get(115993))){
            TerminalInformation = value;
        }
        if(childString.length() > 4 + length) {
            parseTemplate33(childString.substring(4 + length));
        }

    }

    /**
     * Same walk, storing AID34, AcquirerID and the name, city and currency fields that end in 34.
     */
    private void parseTemplate34(String childString){
        if(TextUtils.isEmpty(childString)) {
            return ;
        } else if(childString.length() < 5) {
            return ;
        }
        String tag  = childString.substring(0,2);
        int length = Integer.parseInt(childString.substring(2,4));
        String value = childString.substring(4, 4 + length);
        if(tag.equals(StringTable.get(115994))) {
           AID34= value;
        }
        else if(tag.equals(StringTable.get(115995))){
            AcquirerID = value;
        }
        else if(tag.equals(StringTable.get(115996))) {
            MerchantName34 = value;
        }
        else if(tag.equals(StringTable.get(115997))){
            MerchantCity34 = value;
        }
        else if(tag.equals(StringTable.get(115998))){
            TransactionCurrency34 = value;
        }

        if(childString.length() > 4 + length) {
            parseTemplate34(childString.substring(4 + length));
        }
    }

    /**
     * Same walk, storing AID35, DateTime and MAC; DateTime is assigned nowhere else in the class.
     */
    private void parseTemplate35(String childString){
        if(TextUtils.isEmpty(childString)) {
            return ;
        } else if(childString.length() < 5) {
            return ;
        }
        String tag  = childString.substring(0,2);
        int length = Integer.parseInt(childString.substring(2,4));
        String value = childString.substring(4, 4 + length);
        if(tag.equals(StringTable.get(115999))) {

            AID35= value;
        }
        else if(tag.equals(StringTable.get(116000))){
            DateTime = value;
        }
        else if(tag.equals(StringTable.get(116001))) {
            MAC = value;
        }
        if(childString.length() > 4 + length) {
            parseTemplate35(childString.substring(4 + length));
        }
    }

    /**
     * 循环解析数据：每项为两位标签、两位长度和对应长度的值
     * @param changeStr
     */
    private void parseTlvFields(String changeStr) {
        // TextUtils.isEmpty treats null and "" alike, so either input leaves every field null.
        if(TextUtils.isEmpty(changeStr)) {
            return ;
        } else if(changeStr.length() < 5) {
            return ;
        }
        String tag  = changeStr.substring(0,2);
        int length = Integer.parseInt(changeStr.substring(2,4));
        String value = changeStr.substring(4, 4 + length);

        // The chain is else-if, so each item reaches at most one branch, and the first matching
        // table string wins.
        if(tag.equals(StringTable.get(116002))) {

            version= value;
        }
        else if(tag.equals(StringTable.get(116003))){

            DynamicQR = value;
        }
        else if(tag.equals(StringTable.get(116004))){

            // The value is itself an item list, and its fields are set before the outer walk moves
            // on to the next top-level item.
            parseTemplate32(value);
        }
        else if(tag.equals(StringTable.get(116005))){
            parseTemplate33(value);
        }
        else if(tag.equals(StringTable.get(116006))) {
            parseTemplate34(value);
        }
        else if(tag.equals(StringTable.get(116007))){
            parseTemplate35(value);

        }

        else if(tag.equals(StringTable.get(116008))){
            MerchantCategoryCode = value;
        }
        else if(tag.equals(StringTable.get(116009))){
            TransactionCurrency = value;
        }
        else if(tag.equals(StringTable.get(116010))){
            TransactionAmount = value;
        }
        else if(tag.equals(StringTable.get(116011))){
            CountryCode = value;
        }
        else if(tag.equals(StringTable.get(116012))){
            MerchantName = value;
        }
        else if(tag.equals(StringTable.get(116013))){
            MerchantCity = value;
        }
        else if(tag.equals(StringTable.get(116014))){
            CRC = value;
        }
        // Unrecognised items also reach this step, so the walk skips past them using their
        // declared length.
        if(changeStr.length() > 4 + length) {
            parseTlvFields(changeStr.substring(4 + length));
        }
    }
}
