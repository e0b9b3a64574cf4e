/*
 * Formats, parses and rounds monetary amounts using patterns, separators and replacement strings
 * from StringTable. roundDecimalAmount(Object) splits the number's text, takes the length of the
 * last part capped at 2 as the scale, and passes it to the two-argument version. That version
 * rounds only Float and Double values and returns null for other non-Integer types.
 */
package com.mobile.mbank.common.api.utils;

import android.text.TextUtils;

import app.scanner.StringTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AmountUtil {
    public static final String DECIMAL_POINT = null;

    static {
        StringTable.initFields(AmountUtil.class, 3837);
    }

    /**
     * Replaces each digit with the same StringTable string and keeps every other character in
     * place; null input throws NullPointerException.
     */
    public static String formatAmount(String amountStr) {
        StringBuffer amount = new StringBuffer();

        for (int i = 0; i < amountStr.length(); ++i) {
            if (Character.isDigit(amountStr.charAt(i))) {
                amount.append(StringTable.get(110821));
            } else {
                amount.append(amountStr.charAt(i));
            }
        }
        return amount.toString();
    }


    /**
     * When the pattern renders a value below one with a leading point, such as ".5", a "0" is
     * prefixed to give "0.5".
     */
    public static String formatToAmount(double amount) {
        DecimalFormat df = new DecimalFormat(StringTable.get(110822));
        String strAmount = df.format(amount);
        if (!TextUtils.isEmpty(strAmount) && strAmount.charAt(0) == '.') {
            strAmount = "0" + strAmount;
        }
        return strAmount;
    }

    /**
     * Returns the first substring that matches the pattern, or null when the input is empty or
     * nothing matches.
     */
    public static String getNumber(String amountStr) {
        if (TextUtils.isEmpty(amountStr)) {
            return null;
        } else {
            Pattern pn = Pattern.compile(StringTable.get(110823));
            Matcher matcher = pn.matcher(amountStr);
            return matcher.find() ? matcher.group() : null;
        }
    }

    /**
     * The input counts as a number when either pattern matches the whole string.
     */
    public static boolean isNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        } else {
            Pattern pattern1 = Pattern.compile(StringTable.get(110824));
            Pattern pattern2 = Pattern.compile(StringTable.get(110825));
            return pattern1.matcher(number).matches() || pattern2.matcher(number).matches();
        }
    }

    public static String roundDecimalAmount(Object amount) {
        if (amount == null) {
            return null;
        } else if (!(amount instanceof Number)) {
            return null;
        } else {
            String data = amount.toString();
            // When the split gives only one part, the text is returned unchanged. Otherwise a last
            // part of length 1 gives scale 1, and length 2 or more gives scale 2.
            String[] arrayArrStr = amount.toString().split(StringTable.get(110826));
            if (arrayArrStr.length > 1) {
                String decimals = arrayArrStr[arrayArrStr.length - 1];
                if (decimals != null) {
                    if (decimals.length() >= 2) {
                        data = roundDecimalAmount(amount, 2);
                    } else {
                        data = roundDecimalAmount(amount, decimals.length());
                    }
                }
            }
            return data;
        }
    }

    /**
     * Whole values print without a fraction through a long cast, so 5.0 gives "5". Other values go
     * through their decimal string into BigDecimal and round HALF_UP to two places, so 2.345 gives
     * "2.35" and 2.5 gives "2.50".
     */
    public static String roundDecimalAmount2(double d) {
        if (Math.round(d) - d == 0) {
            return String.valueOf((long) d);
        }
        return new BigDecimal(String.valueOf(d)).setScale(2, RoundingMode.HALF_UP).toString();

    }

    /**
     * An Integer is returned as text without rounding. A Float is rounded and turned back into a
     * float, so trailing zeros drop: 1.5f at scale 2 gives "1.5". A Double keeps them: 1.5 gives
     * "1.50". A negative scale or any other type gives null.
     */
    public static String roundDecimalAmount(Object amount, int scale) {
        if (amount == null) {
            return null;
        } else if (amount instanceof Integer) {
            return String.valueOf(amount);
        } else {
            if (amount instanceof Float) {
                if (scale >= 0) {
                    return String.valueOf(new BigDecimal(String.valueOf(amount)).setScale(scale, RoundingMode.HALF_UP).floatValue());
                }
            } else if (amount instanceof Double && scale >= 0) {
                return new BigDecimal(String.valueOf(amount)).setScale(scale, RoundingMode.HALF_UP).toString();
            }

            return null;
        }
    }


}
