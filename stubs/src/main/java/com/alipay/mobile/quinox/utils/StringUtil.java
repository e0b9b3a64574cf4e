/* Stand-in for the framework host's string helper. */
package com.alipay.mobile.quinox.utils;

import java.util.Collection;

public class StringUtil {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean equals(String a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** "[a, b]" for a collection, "null" for none. */
    public static String collection2String(Collection<?> c) {
        return String.valueOf(c);
    }

    public static String join(String[] parts, String separator) {
        if (parts == null) return null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) sb.append(separator);
            sb.append(parts[i]);
        }
        return sb.toString();
    }
}
