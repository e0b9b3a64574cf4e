/*
 * The constructor creates a CommonHeader and a fieldless DeviceMauthGetServerTimeBody, so the
 * header is the only part whose fields can be set.
 */
package com.mobile.mbank.launcher.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class DeviceMauthGetServerTimeParam extends BaseParam<DeviceMauthGetServerTimeBody> {
    public DeviceMauthGetServerTimeParam() {
        reqHeaderData = new CommonHeader();
        bodyData = new DeviceMauthGetServerTimeBody();
    }
}
