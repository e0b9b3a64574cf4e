/*
 * Request whose constructor installs a fresh BaseRequestParam, so its header and security data
 * exist as soon as it is created.
 */
package com.mobile.mbank.common.api.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;

public class BaseRequestPostReq extends BaseRequest<BaseRequestParam> {
    public BaseRequestPostReq() {
        this._requestBody = new BaseRequestParam();
    }
}
