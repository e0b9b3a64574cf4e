/*
 * The constructor creates a fresh CommonHeader and a fieldless DeviceMauthUpdPwdBody, so callers
 * can only set header fields.
 */
package com.mobile.mbank.launcher.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class DeviceMauthUpdPwdParam extends BaseParam<DeviceMauthUpdPwdBody> {
	public DeviceMauthUpdPwdParam() {
		reqHeaderData = new CommonHeader();
		bodyData = new DeviceMauthUpdPwdBody();
	}
}
