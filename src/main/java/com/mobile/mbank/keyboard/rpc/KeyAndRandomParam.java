/*
 * Request parameter that starts with a new CommonHeader and an empty KeyAndRandomBody, so neither
 * is null.
 */
package com.mobile.mbank.keyboard.rpc;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class KeyAndRandomParam extends BaseParam<KeyAndRandomBody>{

	public KeyAndRandomParam() {
		super();
		this.reqHeaderData=new CommonHeader();
		this.bodyData = new KeyAndRandomBody();
	}
}
