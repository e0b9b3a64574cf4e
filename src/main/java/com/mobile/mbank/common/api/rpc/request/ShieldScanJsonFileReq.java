/*
 * Request whose constructor installs a ShieldScanParam, so its header and body exist once it is
 * built.
 */
package com.mobile.mbank.common.api.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;

public class ShieldScanJsonFileReq extends BaseRequest<ShieldScanParam> {
    public ShieldScanJsonFileReq() {
        _requestBody = new ShieldScanParam();
    }
}
