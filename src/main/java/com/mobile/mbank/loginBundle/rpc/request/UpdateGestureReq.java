/*
 * Request wrapper whose constructor puts a new UpdateGestureParam into the inherited body, so it
 * starts non-null.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.loginBundle.rpc.model.UpdateGestureParam;

public class UpdateGestureReq extends BaseRequest<UpdateGestureParam> {

    public UpdateGestureReq() {
        _requestBody = new UpdateGestureParam();
    }
}
