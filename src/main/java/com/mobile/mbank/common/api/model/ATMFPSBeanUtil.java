/*
 * Scans a tag-length-value string item by item from the start without descending into nested
 * values. getCode copies the value of one table-supplied tag into the bean's TransactionCurrency.
 * isUnionPay reports whether any item carries another table-supplied tag with a value of exactly
 * 31 characters.
 */
package com.mobile.mbank.common.api.model;

import android.text.TextUtils;

import app.scanner.StringTable;

public class ATMFPSBeanUtil {

    /**
     * Writes into atmfpsBean in place. With a repeated tag the last match wins, and empty or short
     * input leaves the bean unchanged.
     */
    public static void getCode(String changeStr, ATMFPSBean atmfpsBean){
        if(TextUtils.isEmpty(changeStr)) {
            return ;
        } else if(changeStr.length() < 5) {
            return ;
        }
        String tag  = changeStr.substring(0,2);
        int length = Integer.parseInt(changeStr.substring(2,4));
        String value = changeStr.substring(4, 4+length);

        if(tag.equals(StringTable.get(76595))) {
            atmfpsBean.TransactionCurrency =value;
        }

        if(changeStr.length() > 4 + length) {
            getCode(changeStr.substring(4 + length),atmfpsBean);
        }
    }
    public static boolean isUnionPay(String changeStr){
        if(TextUtils.isEmpty(changeStr)) {
            return false;
        } else if(changeStr.length() < 5) {
            return false;
        }
        String tag  = changeStr.substring(0,2);
        int length = Integer.parseInt(changeStr.substring(2,4));
        String value = changeStr.substring(4, 4 + length);
        // A matching tag with a value of a different length does not stop the scan. A later item
        // with the same tag can still return true, and reaching the end returns false.
        if(tag.equals(StringTable.get(76596))&&value.length()==31){
            return true;
        }

        if(changeStr.length() > 4 + length) {
            return isUnionPay(changeStr.substring(4 + length));
        }

        return false;
    }

}
