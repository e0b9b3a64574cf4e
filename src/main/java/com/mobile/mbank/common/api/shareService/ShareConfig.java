package com.mobile.mbank.common.api.shareService;

import app.scanner.StringTable;

@SuppressWarnings("ConstantName")
public class ShareConfig {
	/**
	 * Null is not a compile-time constant, so reads of these fields are not inlined and see the
	 * values set in the static block.
	 */
	public static final String WX_APPID = null;
	public static final String WX_APP_SECRET = null;
	public static final String QQ_APPID = null;
	public static final String WEIBO_APPID = null;
	public static final String WEIBO_APP_SECRET = null;
	public static final String WEIBO_DEFAULT_URL = null;
	public static final String SHARE_BIZ = null;

	// the field values are assigned by the string table when the class loads
	static {
		StringTable.fill(ShareConfig.class, 2119);
	}

    }
