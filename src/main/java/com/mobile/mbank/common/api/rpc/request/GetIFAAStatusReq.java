/*
 * IFAA status request. The constructor installs a GetIFAAStatusParam, which gives it a body,
 * header and security data from the start.
 */
package com.mobile.mbank.common.api.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.rpc.model.GetIFAAStatusParam;

public class GetIFAAStatusReq extends BaseRequest<GetIFAAStatusParam> {
    public GetIFAAStatusReq() {
        this._requestBody = new GetIFAAStatusParam();
    }
}
