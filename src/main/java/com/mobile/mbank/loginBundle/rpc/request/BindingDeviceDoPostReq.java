/*
 * Request wrapper whose constructor installs a new BindingDeviceParam as _requestBody, so its
 * header and body are ready to fill.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;

public class BindingDeviceDoPostReq extends BaseRequest<BindingDeviceParam> {

    public BindingDeviceDoPostReq() {
        _requestBody = new BindingDeviceParam();
    }
}
