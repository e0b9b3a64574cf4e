package com.tencent.open.report;

import android.content.Context;

import com.tencent.open.utils.AppInfo2;
import com.tencent.open.utils.ConfigStore;

import app.scanner.StringTable;

/**
 * Reads sampling settings from ConfigStore. A stored 0 counts as unset and is replaced by a
 * default.
 */
public class SampleConfig {
	/**
	 * Returns the configured value for the given app, 100 when unset.
	 */
	public static int getSampleRate(String appId) {

		Context context = AppInfo2.getContext();
		// With no context no store can be opened, so the full rate applies.
		if (context == null)
			return 100;
		int level = ConfigStore.getInstance(AppInfo2.getContext(), appId)
				.getInt(StringTable.get(15854));
		if (level == 0) {
			level = 100;
		}
		return level;
	}

	/**
	 * Returns the configured value, 2 when unset.
	 */
	public static int getDefaultSampleRate() {
		int level = ConfigStore.getInstance(AppInfo2.getContext(), null)
				.getInt(StringTable.get(15853));
		if (level == 0) {
			level = 2;
		}
		return level;
	}
}
