/*
 * Keeps a one-entry key list, filled from the string table when the class loads, and answers
 * whether a string is in it; three static integer settings are exposed through plain getters.
 */
package com.alipay.mobile.rome.syncservice.sync.config;

import android.text.TextUtils;

import app.scanner.StringTable;

public final class SyncConfig {
	private static final String[] keys;
	private static int failCount;

	private static int fetchCount;

	private static int retryIntervalSeconds;

	static {
		StringTable.register(SyncConfig.class, 1360);
		String[] values = new String[1];
		values[0] =  StringTable.get(125955);
		keys = values;
	}

	public static int getFetchCount() {
		return fetchCount;
	}

	/**
	 * Scans the list in order with TextUtils.equals, so a null key matches only a null entry; past
	 * the last index it returns false.
	 */
	public static final boolean containsKey(String key) {
		int i = 0;
		String[] values = keys;
		int j = values.length;
		for (; ; ) {
			if (i >= j) {
				return false;
			}
			if (TextUtils.equals(values[i], key)) {
				return true;
			}
			i += 1;
		}
	}

	public static int getFailCount() {
		return failCount;
	}

	public static int getRetryIntervalSeconds() {
		return retryIntervalSeconds;
	}
}
