/*
 * Request wrapper whose constructor sets the inherited body to a new Ur0031Param, so it starts
 * non-null.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.loginBundle.rpc.model.Ur0031Param;

public class Ur0031DoPostReq extends BaseRequest<Ur0031Param> {

    public Ur0031DoPostReq() {
        _requestBody = new Ur0031Param();
    }
}
