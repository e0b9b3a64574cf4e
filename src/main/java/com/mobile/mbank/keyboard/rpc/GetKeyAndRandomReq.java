/*
 * Request type whose body is a fresh KeyAndRandomParam created at construction.
 */
package com.mobile.mbank.keyboard.rpc;

import com.mobile.mbank.common.api.model.request.BaseRequest;

public class GetKeyAndRandomReq extends BaseRequest<KeyAndRandomParam> {

	public GetKeyAndRandomReq() {
		super();
		this._requestBody = new KeyAndRandomParam();
	}

}
