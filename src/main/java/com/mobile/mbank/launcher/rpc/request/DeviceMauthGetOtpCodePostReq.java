/*
 * Request for fetching the static passcode; the constructor gives each instance its own new
 * DeviceMauthGetOtpCodeParam as the request body.
 */
package com.mobile.mbank.launcher.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.launcher.rpc.model.DeviceMauthGetOtpCodeParam;

/**
 * 获取静态口令 request
 */
public class DeviceMauthGetOtpCodePostReq extends BaseRequest<DeviceMauthGetOtpCodeParam> {

    public DeviceMauthGetOtpCodePostReq() {
        _requestBody = new DeviceMauthGetOtpCodeParam();
    }
}
