/*
 * Request for cancelling device Mauth authentication; the constructor gives each instance its own
 * new DeviceMauthCloseParam as the request body.
 */
package com.mobile.mbank.launcher.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.launcher.rpc.model.DeviceMauthCloseParam;

/**
 * 取消设备生物认证 request
 */
public class DeviceMauthClosePostReq extends BaseRequest<DeviceMauthCloseParam> {

    public DeviceMauthClosePostReq() {
        _requestBody = new DeviceMauthCloseParam();
    }

}
