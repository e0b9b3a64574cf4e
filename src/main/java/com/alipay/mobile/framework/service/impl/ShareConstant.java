/*
 * Holds share constants; APP_NAME is written at runtime by ShareServiceImpl.setAppName, and the
 * static block loads this class's string table.
 */
package com.alipay.mobile.framework.service.impl;

import app.scanner.StringTable;

public class ShareConstant {
    public static String APP_NAME = null;

    public static final String THUMB_DATA = null;
    public static final String IS_APPEND_CHANNEL = null;
    public static final String NEED_SHOW_TOAST = null;

	static {
		StringTable.load(ShareConstant.class, 119);
	}

}
