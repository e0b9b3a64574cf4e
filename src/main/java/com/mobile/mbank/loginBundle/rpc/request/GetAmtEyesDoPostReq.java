/*
 * Request wrapper for the e-signature system login; its constructor installs a new GetAmtEyesParam
 * as _requestBody.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.loginBundle.rpc.model.GetAmtEyesParam;

/**
 * 开户电子签名系统登录
 */

public class GetAmtEyesDoPostReq extends BaseRequest<GetAmtEyesParam> {

    public GetAmtEyesDoPostReq() {
        _requestBody = new GetAmtEyesParam();
    }

}
