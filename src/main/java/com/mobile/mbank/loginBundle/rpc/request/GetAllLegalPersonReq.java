/*
 * Request wrapper whose constructor installs a new GetAllLegalPersonParam as _requestBody, so
 * callers fill it in rather than create it.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.loginBundle.rpc.model.GetAllLegalPersonParam;

public class GetAllLegalPersonReq extends BaseRequest<GetAllLegalPersonParam> {

    public GetAllLegalPersonReq() {
        _requestBody = new GetAllLegalPersonParam();
    }
}
