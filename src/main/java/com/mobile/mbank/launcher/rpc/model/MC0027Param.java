/*
 * The constructor creates only an MC0027ReqBody, and reqHeaderData is not set.
 */
package com.mobile.mbank.launcher.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;

public class MC0027Param extends BaseParam<MC0027ReqBody> {
	public MC0027Param() {
		bodyData = new MC0027ReqBody();
	}
}
