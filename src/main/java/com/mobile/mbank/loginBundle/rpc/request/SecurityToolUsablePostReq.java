/*
 * Request wrapper whose constructor sets the inherited body to a new SecurityToolUsableParam, so
 * it is never null.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;

public class SecurityToolUsablePostReq extends BaseRequest<SecurityToolUsableParam> {

    public SecurityToolUsablePostReq() {
        _requestBody = new SecurityToolUsableParam();
    }
}
