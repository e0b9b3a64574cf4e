/*
 * Request wrapper whose constructor installs a new MobileCodeSendParam as _requestBody for sending
 * an SMS code.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;

public class MobileCodeSendPostReq extends BaseRequest<MobileCodeSendParam> {

    public MobileCodeSendPostReq() {
        _requestBody = new MobileCodeSendParam();
    }

}
