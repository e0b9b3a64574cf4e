/*
 * Parameter for the login-type query. The constructor creates a header and an empty body but no
 * security-data object.
 */
package com.mobile.mbank.common.api.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class LoginTypeParam extends BaseParam<LoginTypeBody> {
    public LoginTypeParam() {
        this.reqHeaderData = new CommonHeader();
        this.bodyData = new LoginTypeBody();
    }
}
