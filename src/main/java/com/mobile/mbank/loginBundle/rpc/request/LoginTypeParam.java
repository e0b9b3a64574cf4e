/*
 * Builds the login-type parameter with a new CommonHeader and a LoginTypeBody whose five fields
 * start out null.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class LoginTypeParam extends BaseParam<LoginTypeBody> {

    public LoginTypeParam() {
        reqHeaderData = new CommonHeader();
        bodyData = new LoginTypeBody();
    }
}
