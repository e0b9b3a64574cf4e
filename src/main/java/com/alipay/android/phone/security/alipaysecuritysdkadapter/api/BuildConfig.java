package com.alipay.android.phone.security.alipaysecuritysdkadapter.api;

import app.scanner.StringTable;

public final class BuildConfig {
	public static final boolean		DEBUG				= false;
	public static final String		APPLICATION_ID		= null;
	public static final String		BUILD_TYPE			= null;
	public static final String		FLAVOR				= null;
	public static final int			VERSION_CODE		= 0;
	public static final String		VERSION_NAME		= null;
	public static final String		BUNDLE_NAME			= null;
	public static final String		BUNDLE_VERSION		= null;

	static {
		StringTable.initStaticFields(BuildConfig.class, 607);
	}
}
