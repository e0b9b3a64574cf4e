/*
 * Reads a pixel dimension resource looked up by name at runtime, falling back to 30 dp, and keeps
 * a process-wide flag that enable turns on.
 */
package com.alipay.mobile.scansdk.image;

import android.content.Context;

import com.alipay.mobile.bqcscanservice.Logger;

import app.scanner.StringTable;

public class ViewUtils {
	static {
		StringTable.register(ViewUtils.class, 2586);
	}

	private static boolean enabled = false;

	
	public static final String TAG = null;
	public static final String LOG_TAG = null;

	public static int getResourceDimension(Context context) {
		int identifier = context.getResources().getIdentifier(StringTable.get(42615), StringTable.get(42616), StringTable.get(42617));
		int dimension = 0;
		String tag = StringTable.get(42618);
		if (identifier > 0) {
			dimension = context.getResources().getDimensionPixelSize(identifier);
			Logger.d(tag, StringTable.get(42619), dimension);
		}
		// Covers both a resource that does not exist (identifier 0 leaves dimension at 0) and one
		// smaller than 3 px.
		if (dimension < 3) {
			dimension = DisplayUtils.dipToPx(context, 30);
			Logger.d(tag, StringTable.get(42620), dimension);
		}
		return dimension;
	}

	public static boolean enable() {
		enabled = true;
		return true;
	}
	
	public static boolean isEnabled(){
		return enabled;
	}
}
