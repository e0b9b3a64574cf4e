/*
 * Formats arrays and collections as strings for log output, and compares or tests CharSequences
 * with null handled.
 */
package com.alipay.instantrun.runtime.sofix;

import app.scanner.StringTable;

import java.util.Collection;

public final class StringUtil {
    /**
     * A null or empty array gives one fixed table string; otherwise the text is a header with the
     * array length, each non-null element followed by a separator, then a closing string. The
     * length counts nulls that are not printed: an array of 3 with one null shows 3 but lists 2
     * items.
     */
    public static <T> String array2String(T[] array) {
        if (array == null || array.length <= 0) {
            return StringTable.get(65408);
        }
        StringBuilder builder = new StringBuilder(StringTable.get(65404) + array.length + StringTable.get(65405));
        for (T element : array) {
            if (element != null) {
                builder.append(element.toString());
                builder.append(StringTable.get(65406));
            }
        }
        // deleteCharAt removes the one char where the last separator starts, taking it off after
        // the final element.
        int length = builder.lastIndexOf(StringTable.get(65406));
        if (-1 != length) {
            builder.deleteCharAt(length);
        }
        builder.append(StringTable.get(65407));
        return builder.toString();
    }

    /**
     * Works like array2String but uses the collection size and its own table strings.
     */
    public static <T> String collection2String(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) {
            return StringTable.get(65413);
        }
        StringBuilder builder = new StringBuilder(StringTable.get(65409) + collection.size() + StringTable.get(65410));
        for (Object element : collection) {
            if (element != null) {
                builder.append(element.toString());
                builder.append(StringTable.get(65411));
            }
        }
        int length = builder.lastIndexOf(StringTable.get(65411));
        if (-1 != length) {
            builder.deleteCharAt(length);
        }
        builder.append(StringTable.get(65412));
        return builder.toString();
    }

    /**
     * Two nulls are equal and one null is not; two Strings use String.equals, other types are
     * compared char by char, so the String "ab" and a StringBuilder holding "ab" are equal.
     */
    public static boolean equals(CharSequence string1, CharSequence string2) {
        if (string1 == string2) {
            return true;
        }
        if (string1 == null || string2 == null) {
            return false;
        }
        int length1 = string1.length();
        if (length1 != string2.length()) {
            return false;
        }
        if ((string1 instanceof String) && (string2 instanceof String)) {
            return string1.equals(string2);
        }
        for (int i = 0; i < length1; i++) {
            if (string1.charAt(i) != string2.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmpty(CharSequence string) {
        return string == null || string.length() == 0;
    }
}
