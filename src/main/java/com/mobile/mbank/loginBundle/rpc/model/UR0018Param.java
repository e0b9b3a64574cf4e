/*
 * Request parameter whose constructor creates only its UR0018ReqBody; reqHeaderData is not
 * assigned here.
 */
package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;

public class UR0018Param extends BaseParam<UR0018ReqBody> {
    public UR0018Param() {
        this.bodyData = new UR0018ReqBody();
    }
}
