/*
 * The constructor creates a CommonHeader and an empty DeviceMauthQryBody, so deviceNo can be
 * assigned directly.
 */
package com.mobile.mbank.launcher.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class DeviceMauthQryParam extends BaseParam<DeviceMauthQryBody> {
	public DeviceMauthQryParam() {
		reqHeaderData = new CommonHeader();
		bodyData = new DeviceMauthQryBody();
	}
}
