/*
 * Generic parameter whose constructor creates a common header, an empty BaseRequestBody and a
 * security-data object. BaseRequestPostReq wraps it for requests whose body carries no fields.
 */
package com.mobile.mbank.common.api.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;
import com.mobile.mbank.common.api.model.request.CommonSecurityData;

public class BaseRequestParam extends BaseParam<BaseRequestBody> {
    public BaseRequestParam() {
        this.reqHeaderData = new CommonHeader();
        this.bodyData = new BaseRequestBody();
        this.securityData = new CommonSecurityData();
    }
}
