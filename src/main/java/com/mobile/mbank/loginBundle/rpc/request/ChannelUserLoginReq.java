/*
 * Login request wrapper whose constructor sets _requestBody to a new ChannelUserLoginParam from
 * the shared common.api.rpc.model package.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.rpc.model.ChannelUserLoginParam;

public class ChannelUserLoginReq extends BaseRequest<ChannelUserLoginParam> {

    public ChannelUserLoginReq() {
        _requestBody = new ChannelUserLoginParam();
    }
}
