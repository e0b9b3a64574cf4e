/*
 * Request for setting up device Mauth authentication; the constructor gives each instance a new
 * DeviceMauthOpenParam body.
 */
package com.mobile.mbank.launcher.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.launcher.rpc.model.DeviceMauthOpenParam;

/**
 * 设置设备生物认证 request
 */
public class DeviceMauthOpenPostReq extends BaseRequest<DeviceMauthOpenParam> {

    public DeviceMauthOpenPostReq() {
        _requestBody = new DeviceMauthOpenParam();
    }
}
