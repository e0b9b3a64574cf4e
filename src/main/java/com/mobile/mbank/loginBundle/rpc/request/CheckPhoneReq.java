/*
 * Request wrapper whose constructor installs a new CheckPhoneParam as _requestBody, so the body is
 * non-null right after construction.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.loginBundle.rpc.model.CheckPhoneParam;

public class CheckPhoneReq extends BaseRequest<CheckPhoneParam> {

    public CheckPhoneReq() {
        _requestBody = new CheckPhoneParam();
    }
}
