/*
 * Static conversion helpers: null-safe string equality, string-to-long parsing with a -1 fallback,
 * and conversion between date text and epoch milliseconds. The date patterns come from M.b, and
 * the static block registers this class with M first.
 */
package com.mpaas.mobile.rome.syncservice.util;

import android.text.TextUtils;

import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;

import app.scanner.M;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 常用的数据转化方法
 *
 */

public class ParseUtils {
	private static final String TAG = null;

	static {
		// 注册本类，供 M.b(...) 取字符串
		M.a(ParseUtils.class, 978);
	}
	
	/**
	 * 判空<br/>两个字符串都为空，返回 true，否则返回 TextUtils.equals(str1,str2)
	 */
	public static boolean equalsNullSafe(String str1, String str2) {
		// Null and empty count as equal, so equalsNullSafe(null, "") is true where
		// TextUtils.equals would give false.
		if (TextUtils.isEmpty(str1) && TextUtils.isEmpty(str2)) {
			return true;
		} else {
			return TextUtils.equals(str1, str2);
		}
	}

	/**
	 * 转换 long
	 * @return 转换结果，为空或转换失败时返回 -1
	 */
	public static long parseLongOrDefault(String longString) {
		if (TextUtils.isEmpty(longString)) {
			return -1;
		}
		
		// The value -1 doubles as the failure result, so both "12x" and a genuine "-1" return -1.
		long result = -1;
		try {
			result = Long.parseLong(longString);
		} catch (NumberFormatException e) {
			SyncLogger.debug(TAG, M.b(57559) + longString);
		}
		return result;
	}

	/**
	 * 时间格式 – 时间毫秒数
	 * @return 时间毫秒数，解析失败时返回 0
	 */
	public static long parseDate(String dateString) {
		long time = 0;
		// A new formatter is built per call, so no formatter state is shared between threads. It
		// uses the default locale and time zone.
		SimpleDateFormat formatter = new SimpleDateFormat(M.b(57555));
		try {
			Date d = formatter.parse(dateString);
			time = d.getTime();
		} catch (ParseException e) {
			SyncLogger.error(TAG, M.b(57556) + dateString + M.b(57557));
		}
		return time;
	}
	
	/**
	 * 时间毫秒数 - 时间格式
	 */
	public static String formatDate(long time) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(M.b(57558));
		return dateFormat.format(new Date(time));
	}

}
