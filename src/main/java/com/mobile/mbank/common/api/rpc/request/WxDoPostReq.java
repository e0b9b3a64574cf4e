/*
 * Request whose constructor installs a WxParam that carries a WxRequestBody.
 */
package com.mobile.mbank.common.api.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;

public class WxDoPostReq extends BaseRequest<WxParam> {
    public WxDoPostReq() {
        this._requestBody = new WxParam();
    }
}
