/*
 * Request wrapper whose constructor installs a new LoginTypeParam as _requestBody.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;

public class LoginTypeReq extends BaseRequest<LoginTypeParam> {

    public LoginTypeReq() {
        _requestBody = new LoginTypeParam();
    }
}
