/*
 * Request parameter whose constructor creates only its UR0017ReqBody; reqHeaderData is not
 * assigned here.
 */
package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;

public class UR0017Param extends BaseParam<UR0017ReqBody> {
    public UR0017Param() {
        this.bodyData = new UR0017ReqBody();
    }
}
