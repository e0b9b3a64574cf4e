/*
 * Request parameter whose constructor creates only its Ur0031RequestBody; reqHeaderData is not
 * assigned here.
 */
package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;

public class Ur0031Param extends BaseParam<Ur0031RequestBody> {

    public Ur0031Param() {
        this.bodyData = new Ur0031RequestBody();
    }
}
