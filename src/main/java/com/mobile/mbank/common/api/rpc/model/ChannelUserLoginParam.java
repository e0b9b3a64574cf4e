/*
 * Login request parameter whose constructor creates an empty header, login body and security-data
 * object, so callers can assign their fields directly.
 */
package com.mobile.mbank.common.api.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;
import com.mobile.mbank.common.api.model.request.CommonSecurityData;

public class ChannelUserLoginParam extends BaseParam<ChannelUserLoginBody> {
    public ChannelUserLoginParam() {
        this.reqHeaderData = new CommonHeader();
        this.bodyData = new ChannelUserLoginBody();
        this.securityData = new CommonSecurityData();
    }
}
