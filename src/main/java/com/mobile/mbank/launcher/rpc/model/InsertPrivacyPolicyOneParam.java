/*
 * The constructor creates a fresh CommonHeader and a fieldless InsertPrivacyPolicyOneBody, so only
 * the header carries values.
 */
package com.mobile.mbank.launcher.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class InsertPrivacyPolicyOneParam extends BaseParam<InsertPrivacyPolicyOneBody> {
	public InsertPrivacyPolicyOneParam() {
		reqHeaderData = new CommonHeader();
		bodyData = new InsertPrivacyPolicyOneBody();
	}
}
