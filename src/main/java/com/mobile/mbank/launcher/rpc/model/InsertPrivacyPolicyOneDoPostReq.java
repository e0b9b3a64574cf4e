/*
 * The constructor installs an InsertPrivacyPolicyOneParam, so
 * RpcRequestModel.insertPrivacyPolicyOne only needs to set the operation type.
 */
package com.mobile.mbank.launcher.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseRequest;

public class InsertPrivacyPolicyOneDoPostReq extends BaseRequest<InsertPrivacyPolicyOneParam> {
	public InsertPrivacyPolicyOneDoPostReq() {
		_requestBody = new InsertPrivacyPolicyOneParam();
	}
}
