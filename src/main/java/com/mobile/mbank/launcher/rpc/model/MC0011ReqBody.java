/*
 * String defaults come from StringTable: pageType, userNo and cityName share one entry and
 * pageVersion uses another. Both MC0011 builders overwrite cityName.
 */
package com.mobile.mbank.launcher.rpc.model;

import app.scanner.StringTable;

import java.util.List;

public class MC0011ReqBody {
	public String customMenuid;
	public boolean hasLoginRecord;
	public List<String> havingPageIds;
	public String pageType = StringTable.get(24508);
	public String userNo = StringTable.get(24508);
	public String pageVersion = StringTable.get(24509);

	/**
	 * 城市名称
	 */
	public String cityName = StringTable.get(24508);

	public List<String> productSubjects;
}
