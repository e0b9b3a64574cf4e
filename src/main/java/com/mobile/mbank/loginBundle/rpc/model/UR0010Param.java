/*
 * Request parameter whose constructor creates only its UR0010ReqBody; reqHeaderData is not
 * assigned here.
 */
package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;

public class UR0010Param extends BaseParam<UR0010ReqBody> {
    public UR0010Param() {
        this.bodyData = new UR0010ReqBody();
    }
}
