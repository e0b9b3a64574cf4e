/*
 * Null-tolerant string helpers for parsing with a default, blank and printable checks, null-safe
 * equality, and mapping null to a StringTable default.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import app.scanner.StringTable;

public final class StringUtils2 {

    public static int parseIntOrDefault(String str, int defaultValue) {
        if (str == null) {
            return defaultValue;
        }
        try {
            // Surrounding spaces, as in " 7", and values beyond int range, as in 2147483648, make
            // parseInt throw, so the default is returned.
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean isBlank(String value) {
        if (value != null) {
            try {
                int length = value.length();
                // Null, empty and all-whitespace strings are blank; Character.isWhitespace is
                // false for the non-breaking space, so a string made only of U+00A0 is not blank.
                if (length != 0) {
                    for (int i = 0; i < length; i++) {
                        if (!Character.isWhitespace(value.charAt(i))) {
                            return false;
                        }
                    }
                }
            } catch (Throwable th) {
                // After a throw the method falls through to the final return and reports the value
                // as blank.
                LogHelper2.logException(StringTable.get(9343), th);
            }
        }
        return true;
    }

    // Rejects ASCII control characters and DEL; bytes of non-ASCII characters are accepted.
    public static boolean isPrintable(String input) {
        if (input == null) {
            // Null counts as printable.
            return true;
        }
        for (byte b : input.getBytes()) {
            // Java bytes are signed, so b >= 127 catches only 127; bytes from 128 to 255 are
            // negative and fail both range tests.
            if ((b >= 0 && b <= 31) || b >= 127) {
                return false;
            }
        }
        return true;
    }

    public static boolean equal(String str, String str2) {
        if (str == null) {
            return str2 == null;
        } else {
            return str.equals(str2);
        }
    }

    public static boolean isNotBlank(String value) {
        return !isBlank(value);
    }

    public static String nullToEmpty(String text) {
        return text == null ? StringTable.get(9344) : text;
    }
}
