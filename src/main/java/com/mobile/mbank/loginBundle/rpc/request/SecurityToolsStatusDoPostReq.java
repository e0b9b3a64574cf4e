/*
 * Request wrapper whose constructor assigns a new SecurityToolsStatusParam to the inherited body,
 * so callers can fill it straight after construction.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.loginBundle.rpc.model.SecurityToolsStatusParam;

public class SecurityToolsStatusDoPostReq extends BaseRequest<SecurityToolsStatusParam> {

    public SecurityToolsStatusDoPostReq() {
        this._requestBody = new SecurityToolsStatusParam();
    }
}
