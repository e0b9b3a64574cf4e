/*
 * Login-type request whose constructor installs a fresh LoginTypeParam with its header and body.
 */
package com.mobile.mbank.common.api.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;

public class LoginTypeReq extends BaseRequest<LoginTypeParam> {
    public LoginTypeReq() {
        this._requestBody = new LoginTypeParam();
    }
}
