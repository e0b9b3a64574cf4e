/*
 * Entry point for action reports. Each method packs its arguments and some fixed table strings
 * into a Bundle through SdkUtils, then hands it to the ReportSender singleton, with the action
 * name as the value its sampling check tests. report forces the send, while reportExtended and
 * reportFull leave the decision to sampling.
 */
package com.tencent.open.report;

import android.os.Bundle;

import com.tencent.open.utils.SdkUtils;

import app.scanner.StringTable;

public class ReportManager2 {
	protected static ReportManager2 instance;

	/**
	 * Creates the instance lazily; the method is synchronized so concurrent first calls share one
	 * object.
	 */
	public synchronized static ReportManager2 getInstance() {
		if (instance == null) {
			instance = new ReportManager2();
		}
		return instance;
	}

	/**
	 * Reports an action; always sent, without sampling.
	 */
	public void report(String appId, String actionName, String openid,
			String uin, String loginType, String sdkp) {
		Bundle paramBundle = SdkUtils.buildReportParams(appId, openid, uin,
				loginType, actionName, sdkp);

		// Passing true skips the sampling veto and makes ReportSender flush at once rather than
		// wait for the batch threshold.
		ReportSender.getInstance().report(paramBundle, actionName, true);
	}

	public void reportExtended(String appId, String actionName, String openId,
			String uin, String loginType, String pfKey, String value,
			String name) {
		// Argument order matters here: value lands in the eighth slot and name in the ninth, with
		// table strings in the seventh and last three slots, unlike reportFull.
		Bundle paramBundle = SdkUtils.buildDetailParams(appId, uin, loginType,
				openId, actionName, pfKey, StringTable.get(15806), value, name,
				StringTable.get(15807), StringTable.get(15808),
				StringTable.get(15809));

		ReportSender.getInstance().report(paramBundle, actionName, false);
	}

	public void reportFull(String appId, String actionName, String openId,
			String uin, String loginType, String pfKey, String value,
			String name, String sdkp, String result) {
		Bundle paramBundle = SdkUtils.buildDetailParams(appId, uin, loginType,
				openId, actionName, pfKey, value, StringTable.get(15810),
				StringTable.get(15811), name, sdkp, result);

		ReportSender.getInstance().report(paramBundle, actionName, false);
	}

	public void reportEvent(int event, String appId, String actionName,
			String pkgName, String pkgSign, Long timeCost, int resultCode,
			int isSuccess, String param1) {

	}

	protected ReportManager2() {

	}

}
