/*
 * Parameter that creates only its body; unlike the others, its constructor creates no header.
 */
package com.mobile.mbank.common.api.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseParam;

public class WxParam extends BaseParam<WxRequestBody> {
    public WxParam() {
        this.bodyData = new WxRequestBody();
    }
}
