/*
 * Creates only the body, so reqHeaderData is not set here.
 */
package com.mobile.mbank.launcher.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;

public class MC0011Param extends BaseParam<MC0011ReqBody> {
	public MC0011Param() {
		bodyData = new MC0011ReqBody();
	}
}
