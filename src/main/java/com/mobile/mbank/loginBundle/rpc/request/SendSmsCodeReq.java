/*
 * Request wrapper whose constructor puts a new SendSmsCodeParam into the inherited body, so it
 * starts non-null.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.loginBundle.rpc.model.SendSmsCodeParam;

public class SendSmsCodeReq extends BaseRequest<SendSmsCodeParam> {
    public SendSmsCodeReq() {
        _requestBody = new SendSmsCodeParam();
    }
}
