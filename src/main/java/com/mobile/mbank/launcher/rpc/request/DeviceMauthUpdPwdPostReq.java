/*
 * Request for changing the device Mauth password; the constructor gives each instance its own new
 * DeviceMauthUpdPwdParam as the body.
 */
package com.mobile.mbank.launcher.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.launcher.rpc.model.DeviceMauthUpdPwdParam;

/**
 * 修改设备生物认证密码 request
 */
public class DeviceMauthUpdPwdPostReq extends BaseRequest<DeviceMauthUpdPwdParam> {

    public DeviceMauthUpdPwdPostReq() {
        _requestBody = new DeviceMauthUpdPwdParam();
    }

}
