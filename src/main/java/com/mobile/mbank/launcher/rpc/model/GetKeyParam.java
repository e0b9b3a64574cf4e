/*
 * The constructor creates a CommonHeader and an empty GetKeyBody. The request built by
 * RpcRequestModel.getKey is typed to carry this class.
 */
package com.mobile.mbank.launcher.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class GetKeyParam extends BaseParam<GetKeyBody> {
	public GetKeyParam() {
		reqHeaderData = new CommonHeader();
		bodyData = new GetKeyBody();
	}
}
