/*
 * Request wrapper whose constructor installs a new CreateGestureParam as _requestBody, so callers
 * can fill it in without creating one first.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.loginBundle.rpc.model.CreateGestureParam;

public class CreateGestureReq extends BaseRequest<CreateGestureParam> {

    public CreateGestureReq() {
        _requestBody = new CreateGestureParam();
    }
}
