/*
 * Request parameter whose constructor creates only its UR0040ReqBody; reqHeaderData is not
 * assigned here.
 */
package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;

public class UR0040Param extends BaseParam<UR0040ReqBody> {
    public UR0040Param() {
        this.bodyData = new UR0040ReqBody();
    }
}
