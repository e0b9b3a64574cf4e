/*
 * Parameter for the IFAA status request. Its constructor creates an empty body, common header and
 * security-data object, so none of them starts out null.
 */
package com.mobile.mbank.common.api.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;
import com.mobile.mbank.common.api.model.request.CommonSecurityData;

public class GetIFAAStatusParam extends BaseParam<GetIFAAStatusBody> {
    public GetIFAAStatusParam() {
        this.bodyData = new GetIFAAStatusBody();
        this.reqHeaderData = new CommonHeader();
        this.securityData = new CommonSecurityData();
    }
}
