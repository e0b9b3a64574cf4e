/*
 * Body carrying a device number string and an IMEI string, wrapped by DeviceMauthCloseParam.
 */
package com.mobile.mbank.launcher.rpc.model;

public class DeviceMauthCloseBody {
	public String deviceNo;
	public String imei;
}
