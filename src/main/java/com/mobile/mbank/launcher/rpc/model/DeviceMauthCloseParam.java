/*
 * Unlike the biometric params, this one also creates CommonSecurityData alongside the header and
 * the DeviceMauthCloseBody, so all three are non-null after construction.
 */
package com.mobile.mbank.launcher.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;
import com.mobile.mbank.common.api.model.request.CommonSecurityData;

public class DeviceMauthCloseParam extends BaseParam<DeviceMauthCloseBody> {
	public DeviceMauthCloseParam() {
		reqHeaderData = new CommonHeader();
		bodyData = new DeviceMauthCloseBody();
		securityData = new CommonSecurityData();
	}
}
