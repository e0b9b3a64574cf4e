/*
 * Request for reading device Mauth authentication info; the constructor gives each instance a new
 * DeviceMauthQryParam body.
 */
package com.mobile.mbank.launcher.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.launcher.rpc.model.DeviceMauthQryParam;

/**
 * 获取设备生物认证信息 request
 */
public class DeviceMauthQryPostReq extends BaseRequest<DeviceMauthQryParam> {

    public DeviceMauthQryPostReq() {
        _requestBody = new DeviceMauthQryParam();
    }

}
