/*
 * Request wrapper for reporting the authentication result; its constructor installs a new
 * PhoneCheckParam as _requestBody.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.loginBundle.rpc.model.PhoneCheckParam;

/**
 * Description:
 * 用鉴权结果
 */

public class PhoneCheckReq extends BaseRequest<PhoneCheckParam> {

    public PhoneCheckReq() {
        _requestBody = new PhoneCheckParam();
    }
}
