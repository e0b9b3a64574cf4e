/*
 * Login request. Its constructor installs a ChannelUserLoginParam, which in turn creates the
 * header, body and security data.
 */
package com.mobile.mbank.common.api.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.rpc.model.ChannelUserLoginParam;

public class ChannelUserLoginReq extends BaseRequest<ChannelUserLoginParam> {
    public ChannelUserLoginReq() {
        this._requestBody = new ChannelUserLoginParam();
    }
}
