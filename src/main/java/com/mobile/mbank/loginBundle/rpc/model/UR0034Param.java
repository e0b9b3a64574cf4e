/*
 * Request parameter whose constructor creates only its UR0034ReqBody; reqHeaderData is not
 * assigned here.
 */
package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;

public class UR0034Param extends BaseParam<UR0034ReqBody> {
    public UR0034Param() {
        this.bodyData = new UR0034ReqBody();
    }
}
