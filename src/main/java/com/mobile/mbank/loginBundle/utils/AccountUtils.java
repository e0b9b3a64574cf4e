/*
 * Masks account numbers for display, picks a label by hour of day, inserts a separator into a
 * public key string, and checks ID and phone numbers against patterns from the string table.
 * getAccount asks getIdentityIdType for a type and passes the account to one of four private
 * masking helpers. On empty input or an unmatched type it returns a fixed fallback string.
 */
package com.mobile.mbank.loginBundle.utils;

import android.text.TextUtils;

import app.scanner.StringTable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class AccountUtils {
    //脱敏 保留头6尾2
    private static String maskFront6Back2(String value) {
        // The value must have at least 6 characters or substring throws. For 6 or 7 characters the
        // head and tail overlap, e.g. "1234567" keeps "123456" and "67".
        String masked = value.substring(0, 6);
        String tail = value.substring(value.length() - 2);
        masked += StringTable.get(23314);
        masked += tail;
        return masked;
    }
    //保留首尾3位
    private static String maskEdges3(String value){
        // Values of 3 or fewer characters come back unmasked. For 4 or 5 characters the parts
        // overlap, e.g. "abcd" keeps "abc" and "bcd".
        if(value.length()>3) {
            String masked = value.substring(0, 3);
            String tail = value.substring(value.length() - 3);
            masked += StringTable.get(23312);
            masked += tail;
            return masked;
        }else{
            return value;
        }
    }
    //保留首尾4位
    private static String maskEdges4(String value){
        // Values shorter than 4 characters make substring throw.
        String masked = value.substring(0, 4);
        String tail = value.substring(value.length() - 4);
        masked+=StringTable.get(23313);
        masked+=tail;
        return masked;
    }

    /**
     * 对银行公钥做转换
     * @param pkModulus
     * @return
     */
    public static String convertPublicKey(String pkModulus) {
        String digits = null;
        try {
            if (!TextUtils.isEmpty(pkModulus)) {
                StringBuilder stringBuilder = new StringBuilder(pkModulus);
                // The separator goes in at the midpoint. For an odd length the first half is
                // shorter, e.g. length 257 inserts after 128 characters.
                int position = pkModulus.length() / 2;
                stringBuilder = stringBuilder.insert(position, StringTable.get(23315));
                digits = stringBuilder.toString();
            } else {
                // Null and empty input pass through unchanged.
                digits = pkModulus;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception yields a fixed string from the table rather than null.
            digits = StringTable.get(23316);
        }
        return digits;
    }

    //只展示最后一位
    private static String maskAllButLast(String value) {
        // Only the last character survives, behind a fixed prefix. An empty value makes
        // substring(-1) throw.
        String masked = value.substring(value.length() - 1);
        masked = StringTable.get(23317) + masked;
        return masked;
    }

    public static String getAccount(String account) {
        if(TextUtils.isEmpty(account)){
            return StringTable.get(23318);
        }

        // equals is called on the returned type, so getIdentityIdType must not return null.
        String identityIdType=getIdentityIdType(account);
        if(identityIdType.equals(StringTable.get(23319))){
            return maskFront6Back2(account);
        }
        if(identityIdType.equals(StringTable.get(23320))){
            return maskEdges3(account);
        }
        if(identityIdType.equals(StringTable.get(23321))){
            return maskAllButLast(account);

        }
        if(identityIdType.equals(StringTable.get(23322))){
            return maskEdges4(account);
        }
        return StringTable.get(23318);
    }

    public static String getTimePeriod() {
        String time = StringTable.get(23325);
        Date today = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(StringTable.get(23324));
        // The formatted current time must parse as an int. The branches map hours 0–5, 6–7, 8–11,
        // 12–13, 14–17, 18–20 and 21–23 to labels, and the first and last ranges share one label.
        // For example, 13:30 gives 13 and the 12–13 label.
        int hours = Integer.parseInt(sdf.format(today));
        if (hours >= 0 && hours < 6) {
            time = StringTable.get(23325);
        } else if (hours >= 6 && hours < 8) {
            time = StringTable.get(23326);
        } else if (hours >= 8 && hours < 12) {
            time = StringTable.get(23327);
        } else if (hours >= 12 && hours < 14) {
            time = StringTable.get(23328);
        } else if (hours >= 14 && hours < 18) {
            time = StringTable.get(23329);
        } else if (hours >= 18 && hours < 21) {
            time = StringTable.get(23330);
        } else if (hours >= 21 && hours < 24) {
            time = StringTable.get(23325);
        } else {
            time = StringTable.get(23331);
        }

        return time;
    }

    /**
     * 证件类型
     */
    public static String getIdentityIdType(String IdentityNumber) {
        return StringTable.get(23323);
    }

    public static boolean isIDNumber(String IDNumber) {
        String value = IDNumber.toUpperCase();
        String regex = StringTable.get(23332);
        // matches() requires the whole upper-cased input to fit the pattern, so lowercase letters
        // are accepted wherever the pattern expects capitals.
        return Pattern.compile(regex).matcher(value).matches();
    }

    /**
     * @param number 手机号码
     * @return true:验证通过
     */
    public static boolean isPhoneNo(String number) {
        String reg = StringTable.get(23333);
        // The length check runs first, so only 11-character numbers reach the pattern. A null
        // number throws.
        return (number.length() == 11 && Pattern.matches(reg, number));
    }
}
