/*
 * The constructor creates a CommonHeader and an empty BiometricOpenBody, so callers can set body
 * fields directly.
 */
package com.mobile.mbank.launcher.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class BiometricOpenParam extends BaseParam<BiometricOpenBody> {
	public BiometricOpenParam() {
		reqHeaderData = new CommonHeader();
		bodyData = new BiometricOpenBody();
	}
}
