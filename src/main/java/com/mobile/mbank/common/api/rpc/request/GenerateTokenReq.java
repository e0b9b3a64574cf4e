/*
 * Token request whose constructor installs a GenerateTokenParam, so its body is ready when
 * generateToken fills it.
 */
package com.mobile.mbank.common.api.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;

public class GenerateTokenReq extends BaseRequest<GenerateTokenParam> {
    public GenerateTokenReq() {
        this._requestBody = new GenerateTokenParam();
    }
}
