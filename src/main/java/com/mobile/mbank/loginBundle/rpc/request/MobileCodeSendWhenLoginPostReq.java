/*
 * Request wrapper whose constructor installs a new MobileCodeSendWhenLoginParam as _requestBody
 * for sending an SMS code at login.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;

public class MobileCodeSendWhenLoginPostReq extends BaseRequest<MobileCodeSendWhenLoginParam> {

    public MobileCodeSendWhenLoginPostReq() {
        _requestBody = new MobileCodeSendWhenLoginParam();
    }

}
