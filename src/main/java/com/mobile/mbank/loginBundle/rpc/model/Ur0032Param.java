/*
 * Request parameter for the Ur0032 call whose constructor creates only its Ur0032RequestBody;
 * reqHeaderData is not assigned here.
 */
package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;

/**
 * 样式种类  账号密码，手势，指纹
 */
public class Ur0032Param extends BaseParam<Ur0032RequestBody> {

    public Ur0032Param() {
        this.bodyData = new Ur0032RequestBody();
    }
}
