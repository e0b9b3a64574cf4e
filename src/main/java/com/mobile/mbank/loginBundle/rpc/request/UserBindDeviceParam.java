/*
 * Parameter object whose constructor creates a new header, UserBindDeviceBody and security data,
 * so all three inherited parts start non-null and callers only fill fields.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;
import com.mobile.mbank.common.api.model.request.CommonSecurityData;

public class UserBindDeviceParam extends BaseParam<UserBindDeviceBody> {
    public UserBindDeviceParam() {
        reqHeaderData = new CommonHeader();
        bodyData = new UserBindDeviceBody();
        securityData = new CommonSecurityData();
    }
}
