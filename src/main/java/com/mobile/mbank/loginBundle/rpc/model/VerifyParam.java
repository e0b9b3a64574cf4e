/*
 * Request parameter for fetching the verification image, whose constructor creates an empty
 * VerifyBody and a CommonHeader, so the request carries no body fields.
 */
package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class VerifyParam extends BaseParam<VerifyBody> {
    public VerifyParam() {
        this.bodyData = new VerifyBody();
        this.reqHeaderData = new CommonHeader();
    }
}
