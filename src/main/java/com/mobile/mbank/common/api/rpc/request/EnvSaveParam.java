/*
 * Parameter for the environment-save request. The constructor creates a header and a default
 * EnvReqBody, which clientEnvService replaces with the caller's body.
 */
package com.mobile.mbank.common.api.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;
import com.mobile.mbank.common.api.model.request.EnvReqBody;

public class EnvSaveParam extends BaseParam<EnvReqBody> {

    public EnvSaveParam() {
        this.reqHeaderData = new CommonHeader();
        this.bodyData = new EnvReqBody();
    }
}
