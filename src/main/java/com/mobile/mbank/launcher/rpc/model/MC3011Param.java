/*
 * The constructor creates only an MC3011ReqBody, which getMC3011Request replaces with the caller's
 * body.
 */
package com.mobile.mbank.launcher.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;

public class MC3011Param extends BaseParam<MC3011ReqBody> {
	public MC3011Param() {
		bodyData = new MC3011ReqBody();
	}
}
