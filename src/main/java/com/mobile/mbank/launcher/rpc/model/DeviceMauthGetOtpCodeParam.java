/*
 * The constructor creates a CommonHeader and an empty DeviceMauthGetOtpCodeBody, ready for the
 * imei to be set.
 */
package com.mobile.mbank.launcher.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class DeviceMauthGetOtpCodeParam extends BaseParam<DeviceMauthGetOtpCodeBody> {
	public DeviceMauthGetOtpCodeParam() {
		reqHeaderData = new CommonHeader();
		bodyData = new DeviceMauthGetOtpCodeBody();
	}
}
