/*
 * Converts text to and from Base64 using a charset named at run time, and returns the caller's
 * fallback value instead of throwing.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import app.scanner.M;

public class Base64Util {
	private static final String TAG = null;

	static {
		M.a(Base64Util.class, 3997);
	}
	
	/**
	 * Returns default_result unchanged for null or empty input, and also when encoding fails, for
	 * example on an unsupported charset name; the failure is only logged.
	 */
	public static String getBase64(String originWords, String default_result) {
		String result = default_result;
		final String UTF8 = M.b(92539);
		if (!TextUtils.isEmpty(originWords)) {
			try {
				// NO_WRAP: the output has no line breaks.
				result = new String(Base64.encode(originWords.getBytes(UTF8), Base64.NO_WRAP), UTF8);
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().warn(M.b(92540), e);
			}
		}
		return result;
	}
	
	/**
	 * Returns default_result for null or empty input and when decoding fails; malformed Base64
	 * raises an exception that the catch below logs.
	 */
	public static String getFromBase64(String base64Words, String default_result) {
		String words = default_result;
		if (!TextUtils.isEmpty(base64Words)) {
			try {
				words = new String(Base64.decode(base64Words, Base64.NO_WRAP), M.b(92541));
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().warn(M.b(92542), e);
			}
		}
		return words;
	}
	
	public Base64Util() {}
}
