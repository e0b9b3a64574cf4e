/*
 * Static helpers for string arrays: appending one element to a copy, testing membership, and
 * converting between an array and a single string built from table-supplied separator and
 * delimiter strings.
 */
package com.alipay.mobile.rome.syncsdk.util;

import java.util.StringTokenizer;

/**
 * @description:字符串工具
 */
public class StringUtilsLink {
	public static String[] arrayAppend(String[] array, String str) {
		// if array is null, then change it to an empty array
		array = (null == array) ? new String[0] : array;

		// A null str adds no slot, so arrayAppend(null, null) returns an empty array and
		// arrayAppend({"a"}, "b") returns {"a", "b"}.
		int newSize = (null == str) ? array.length : (array.length + 1);
		String[] newArray = new String[newSize];
		
		System.arraycopy(array, 0, newArray, 0, array.length);
		if (newSize == (array.length + 1)) {
			newArray[array.length] = str;
		}
		return newArray;
	}
	
	/**
	 * whether the array contains the given string
	 */
	public static boolean isContain(String[] array, String keyString) {
		boolean isHas = false;
		for (String string : array) {
			// The comparison runs as keyString.equals(element), so null elements in the array
			// count as non-matches.
			if (keyString.equals(string)) {
				isHas = true;
				break;
			}
		}
		return isHas;
	}
	
	public static String arrayToString(String[] array) {
		StringBuilder buf = new StringBuilder();  
		for (int i = 0; i < array.length; i++) {
			// The separator goes before every element except the first, so {"a", "b", "c"} gets
			// two separators.
			if (i > 0) {
				buf.append(app.scanner.StringTable.get(86008));
			}
			buf.append(array[i]);
		}
		return buf.toString();  
	}

	public static String[] strToArray(String str) {
		StringTokenizer token = new StringTokenizer(str, app.scanner.StringTable.get(86009));
		// countTokens sizes the array up front, and StringTokenizer skips empty tokens between
		// adjacent delimiters, so empty fields disappear from the result.
		String[] ss = new String[token.countTokens()];
		int i = 0;
		while (token.hasMoreTokens()) {
			ss[i] = token.nextToken();
			i++;
		}
		return ss;
	}
}
