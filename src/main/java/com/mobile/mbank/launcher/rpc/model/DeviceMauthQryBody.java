/*
 * Body with a single deviceNo string, wrapped by DeviceMauthQryParam.
 */
package com.mobile.mbank.launcher.rpc.model;

public class DeviceMauthQryBody {
	public String deviceNo;
}
