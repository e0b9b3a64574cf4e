/*
 * Parameter for the device-binding query, constructed with a new CommonHeader and a
 * BindingDeviceBody whose device and OS fields all start out null.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class BindingDeviceParam extends BaseParam<BindingDeviceBody> {

    public BindingDeviceParam() {
        reqHeaderData = new CommonHeader();
        bodyData = new BindingDeviceBody();
    }
}
