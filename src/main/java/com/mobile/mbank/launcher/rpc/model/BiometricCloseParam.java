/*
 * The constructor pairs a new CommonHeader with an empty BiometricCloseBody, so neither is null
 * after construction.
 */
package com.mobile.mbank.launcher.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class BiometricCloseParam extends BaseParam<BiometricCloseBody> {
	public BiometricCloseParam() {
		reqHeaderData = new CommonHeader();
		bodyData = new BiometricCloseBody();
	}
}
