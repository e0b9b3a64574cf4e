/*
 * The constructor creates a CommonHeader, an empty DeviceMauthOpenBody and CommonSecurityData, so
 * all three are non-null. The body's list and fingerprint still start null.
 */
package com.mobile.mbank.launcher.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;
import com.mobile.mbank.common.api.model.request.CommonSecurityData;

public class DeviceMauthOpenParam extends BaseParam<DeviceMauthOpenBody> {
    public DeviceMauthOpenParam() {
        reqHeaderData = new CommonHeader();
        bodyData = new DeviceMauthOpenBody();
        securityData = new CommonSecurityData();
    }
}
