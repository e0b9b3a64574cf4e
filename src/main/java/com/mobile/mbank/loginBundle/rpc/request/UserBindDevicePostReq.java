/*
 * Request wrapper whose constructor puts a new UserBindDeviceParam into the inherited body, so it
 * starts non-null.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;

/**
 * description ：绑定设备请求参数封装类
 */
public class UserBindDevicePostReq extends BaseRequest<UserBindDeviceParam> {
    public UserBindDevicePostReq() {
        _requestBody = new UserBindDeviceParam();
    }
}
