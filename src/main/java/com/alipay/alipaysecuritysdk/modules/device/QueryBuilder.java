/*
 * Turns a string map into URL-encoded key and value pairs in ascending key order, joined by
 * StringTable separators, and offers a null-safe lookup that returns a StringTable default.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import android.net.Uri;

import app.scanner.StringTable;

import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class QueryBuilder {

    public static String buildQueryString(Map<String, String> params) {
        // Sorting by String.compareTo makes the output independent of the input map's iteration
        // order; a null key would make the comparator throw.
        TreeMap treeMap = new TreeMap(new Comparator() {
            @Override
            public final int compare(Object obj, Object obj2) {
                return ((String) obj).compareTo((String) obj2);
            }
        });
        treeMap.putAll(params);
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry entry : (Set<Map.Entry>) treeMap.entrySet()) {
            stringBuilder.append(Uri.encode((String) entry.getKey()));
            stringBuilder.append(StringTable.get(9171));
            // A null value makes Uri.encode return null, which StringBuilder appends as the text
            // null.
            stringBuilder.append(Uri.encode((String) entry.getValue()));
            // The separator follows every pair except the one with the largest key, so keys b and
            // a give the pair for a, the separator, then the pair for b, with nothing trailing.
            if (!((String) entry.getKey()).equals(treeMap.lastKey())) {
                stringBuilder.append(StringTable.get(9172));
            }
        }
        return stringBuilder.toString();
    }

    public static String getOrEmpty(Map<String, String> map, String key) {
        if (map == null) {
            return StringTable.get(9173);
        }
        String value = map.get(key);
        // A key mapped to null is treated the same as a missing key.
        return value != null ? value : StringTable.get(9173);
    }
}
