/*
 * Parameter for the shield-scan request. The constructor creates a common header and an empty
 * ShieldScanJsonReqBody, but no security-data object.
 */
package com.mobile.mbank.common.api.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;
import com.mobile.mbank.common.api.model.request.ShieldScanJsonReqBody;

public class ShieldScanParam extends BaseParam<ShieldScanJsonReqBody> {
    public ShieldScanParam() {
        this.reqHeaderData = new CommonHeader();
        this.bodyData = new ShieldScanJsonReqBody();
    }
}
