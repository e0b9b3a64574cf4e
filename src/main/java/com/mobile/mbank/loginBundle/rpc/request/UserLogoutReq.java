/*
 * Request wrapper whose constructor sets the inherited body to a new UserLogoutParam, so it starts
 * non-null.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.loginBundle.rpc.model.UserLogoutParam;

public class UserLogoutReq extends BaseRequest<UserLogoutParam> {
    public UserLogoutReq() {
        _requestBody = new UserLogoutParam();
    }
}
