/*
 * Reports whether a named entry in the default SharedPreferences equals a fixed "on" string, with
 * false for a null context or empty name.
 */
package com.alipay.instantrun.compat.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.scanner.StringTable;

/**
 * 检查默认 SharedPreferences 中指定的配置项是否为开启状态。
 */
public class ConfigUtil {

	public static boolean isConfigOn(Context context, String configName,
			String configOnValue) {

		if ((context == null) || TextUtils.isEmpty(configName)) {
			return false;
		}

		// 获取默认的 sp 对象
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		if (sharedPreferences == null) {
			return false;
		}

		// configOnValue only serves as the default for a missing key, so an absent entry counts as
		// on exactly when configOnValue equals the compared string.
		String configValue = sharedPreferences.getString(configName,
				configOnValue);
		return StringTable.string(95806).equals(configValue);
	}
}
