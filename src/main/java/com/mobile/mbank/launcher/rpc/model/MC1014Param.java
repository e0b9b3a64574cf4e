/*
 * The constructor creates only an MC1014ReqBody, which getMC1014Request fills with an anchorCode.
 */
package com.mobile.mbank.launcher.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;

public class MC1014Param extends BaseParam<MC1014ReqBody> {
	public MC1014Param() {
		bodyData = new MC1014ReqBody();
	}
}
