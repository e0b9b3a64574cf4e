/*
 * Request wrapper for the failed-login operation; its constructor installs a new PlusFailParam as
 * _requestBody before sending.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.loginBundle.rpc.model.PlusFailParam;

/**
 * Description:
 * 登录失败操作
 */

public class PlusFailReq extends BaseRequest<PlusFailParam> {

    public PlusFailReq() {
        _requestBody = new PlusFailParam();
    }
}
