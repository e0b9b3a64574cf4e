/*
 * Request parameter whose constructor creates a CommonHeader and an empty UserLogoutBody, so the
 * request has no body fields to fill.
 */
package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class UserLogoutParam extends BaseParam<UserLogoutBody> {
    public UserLogoutParam() {
        this.reqHeaderData = new CommonHeader();
        this.bodyData = new UserLogoutBody();
    }
}
