/*
 * Request parameter whose constructor creates only its UR0009ReqBody; reqHeaderData is not
 * assigned here.
 */
package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;

public class UR0009Param extends BaseParam<UR0009ReqBody> {

    public UR0009Param() {
        this.bodyData = new UR0009ReqBody();
    }
}
