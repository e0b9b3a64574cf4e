/*
 * Parameter for the token request. Because the header and body are created here, generateToken can
 * set transType at once without allocating anything.
 */
package com.mobile.mbank.common.api.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;
import com.mobile.mbank.common.api.model.request.GenerateTokenBody;

public class GenerateTokenParam extends BaseParam<GenerateTokenBody> {

    public GenerateTokenParam() {
        this.reqHeaderData = new CommonHeader();
        this.bodyData = new GenerateTokenBody();
    }
}
