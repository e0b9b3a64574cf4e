/*
 * Body with a single imei string, wrapped by DeviceMauthGetOtpCodeParam.
 */
package com.mobile.mbank.launcher.rpc.model;

public class DeviceMauthGetOtpCodeBody {
	public String imei;
}
