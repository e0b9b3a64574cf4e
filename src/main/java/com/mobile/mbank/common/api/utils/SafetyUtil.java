package com.mobile.mbank.common.api.utils;

/**
 * Masks the middle of a phone number or ID card number for display.
 */
public class SafetyUtil {

    /**
     * 13812345678 -> 138****5678
     */
    public static String phoneSafety(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * 110101199001011234 -> 110101********1234
     */
    public static String idcardSafety(String idcard) {
        return idcard.substring(0, 6) + "********" + idcard.substring(idcard.length() - 4);
    }
}
