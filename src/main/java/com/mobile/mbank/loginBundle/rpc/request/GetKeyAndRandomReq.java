/*
 * Request wrapper whose constructor installs a KeyAndRandomParam from the keyboard.rpc package,
 * not the loginBundle models, as _requestBody.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.keyboard.rpc.KeyAndRandomParam;

public class GetKeyAndRandomReq extends BaseRequest<KeyAndRandomParam> {

    public GetKeyAndRandomReq() {
        _requestBody = new KeyAndRandomParam();
    }
}
