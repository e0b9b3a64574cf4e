/*
 * Holds two shared constants, a null tag and a zero default, and registers the class with
 * StringTable on load.
 */
package com.alipay.mobile.scansdk.image;

import app.scanner.StringTable;

public class ScanConstants {
	static {
		StringTable.register(ScanConstants.class, 2584);
	}

	public static final String tag = null;

    public static final int defaultValue = 0;
}
