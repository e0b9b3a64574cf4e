/*
 * Request for fetching the server time; the constructor gives each instance its own new
 * DeviceMauthGetServerTimeParam as the request body to fill.
 */
package com.mobile.mbank.launcher.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.launcher.rpc.model.DeviceMauthGetServerTimeParam;

/**
 * 获取服务器时间 request
 */
public class DeviceMauthGetServerTimePostReq extends BaseRequest<DeviceMauthGetServerTimeParam> {

    public DeviceMauthGetServerTimePostReq() {
        _requestBody = new DeviceMauthGetServerTimeParam();
    }

}
