/*
 * Masks account or identity numbers for display, checks identifier and phone-number strings
 * against StringTable patterns, and picks a StringTable label from an integer made from the
 * current date. getAccount asks getIdentityIdType for a type code, compares it with four
 * StringTable codes and hands the number to the matching private masker. Each masker keeps some
 * leading and trailing characters around a StringTable filler. Every pattern, filler, label and
 * type code comes from StringTable, so the table alone decides what these methods return.
 */
package com.mobile.mbank.common.api.utils;

import android.text.TextUtils;

import app.scanner.StringTable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountUtils {
    /**
     * Keeps the first and last three characters around the filler, and returns strings of three or
     * fewer characters unchanged. "ABCDEFGH" becomes "ABC" + filler + "FGH"; with four or five
     * characters the kept ends overlap, so "ABCD" gives "ABC" + filler + "BCD".
     */
    private static String maskThreeAtEnds(String idNo) {
        String result = idNo;
        if (idNo.length() > 3) {
            String prefix = idNo.substring(0, 3);
            String suffix = idNo.substring(idNo.length() - 3);
            result = prefix + StringTable.get(104458) + suffix;
        }
        return result;
    }

    /**
     * There is no length check, so input shorter than four characters throws
     * StringIndexOutOfBoundsException, and four to seven characters repeat letters in both ends.
     */
    private static String maskFourAtEnds(String idNo) {
        String prefix = idNo.substring(0, 4);
        String suffix = idNo.substring(idNo.length() - 4);
        return prefix + StringTable.get(104459) + suffix;
    }

    /**
     * Keeps six leading and two trailing characters; input shorter than six characters throws
     * StringIndexOutOfBoundsException.
     */
    private static String maskSixFrontTwoBack(String idNo) {
        String prefix = idNo.substring(0, 6);
        String suffix = idNo.substring(idNo.length() - 2);
        return prefix + StringTable.get(104460) + suffix;
    }

    /**
     * Inserts a StringTable string at the integer midpoint, so a 7-character key splits 3 before
     * and 4 after. Null or empty input comes back as it was. An exception is printed and replaced
     * by a different StringTable string.
     */
    public static String convertPublicKey(String pubkey) {
        String converted = pubkey;
        try {
            if (!TextUtils.isEmpty(pubkey)) {
                StringBuilder builder = new StringBuilder(pubkey);
                builder.insert(pubkey.length() / 2, StringTable.get(104461));
                converted = builder.toString();
            }
            return converted;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return StringTable.get(104462);
    }

    /**
     * Replaces everything except the final character with a StringTable prefix; an empty string
     * throws StringIndexOutOfBoundsException.
     */
    private static String maskLastDigit(String idNo) {
        String suffix = idNo.substring(idNo.length() - 1);
        return StringTable.get(104463) + suffix;
    }

    /**
     * Null or empty input and a type code that matches none of the four branches both return the
     * same StringTable default.
     */
    public static String getAccount(String accountNo) {
        if (TextUtils.isEmpty(accountNo)) {
            return StringTable.get(104464);
        }
        String result = StringTable.get(104464);
        String IDNumberType = getIdentityIdType(accountNo);
        if (IDNumberType.equals(StringTable.get(104465))) {
            result = maskSixFrontTwoBack(accountNo);
        } else if (IDNumberType.equals(StringTable.get(104466))) {
            result = maskThreeAtEnds(accountNo);
        } else if (IDNumberType.equals(StringTable.get(104467))) {
            result = maskLastDigit(accountNo);
        } else if (IDNumberType.equals(StringTable.get(104468))) {
            result = maskFourAtEnds(accountNo);
        }
        return result;
    }

    /**
     * The formatted date text must parse as an integer, or parseInt throws NumberFormatException.
     */
    public static String getTimePeriod() {
        String resultTime = StringTable.get(104471);
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat(StringTable.get(104470));
        int result = Integer.parseInt(dateFormat.format(date));
        // Negative values, 0 to 5, and 24 or more keep the default label. From 6 to 23 each
        // half-open band picks its own label, so 13 falls in [12, 14) and 21 in [21, 24).
        if ((result < 0 || result >= 6)) {
            if ((result >= 6 && result < 8)) {
                resultTime = StringTable.get(104472);
            } else if (result >= 8 && result < 12) {
                resultTime = StringTable.get(104473);
            } else if (result >= 12 && result < 14) {
                resultTime = StringTable.get(104474);
            } else if (result >= 14 && result < 18) {
                resultTime = StringTable.get(104475);
            } else if (result >= 18 && result < 21) {
                resultTime = StringTable.get(104476);
            } else if ((result >= 21) && (result < 24)) {
                resultTime = StringTable.get(104477);
            }
        }
        return resultTime;
    }

    /**
     * Input is upper-cased before matching, so lowercase letters are tested as uppercase; a null
     * argument throws NullPointerException.
     */
    public static boolean isIDNumber(String IDNum) {
        String IDNumClone = IDNum.toUpperCase();
        String regex = StringTable.get(104478);
        Pattern patter = Pattern.compile(regex);
        Matcher matcher = patter.matcher(IDNumClone);
        return matcher.matches();
    }

    public static String getIdentityIdType(String IDNumber) {
        return StringTable.get(104469);
    }

    /**
     * Exactly 11 characters are required before the pattern is tried; null throws
     * NullPointerException.
     */
    public static boolean isPhoneNo(String phoneNum) {
        return phoneNum.length() == 11 && Pattern.matches(StringTable.get(104479), phoneNum);
    }
}
