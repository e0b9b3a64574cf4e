/*
 * Branch tool-status query wrapper whose constructor installs a new LoginToolsStatusParam as
 * _requestBody, so callers fill it in rather than create it.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.loginBundle.rpc.model.LoginToolsStatusParam;

/**
 * Description:
 * 分行工具状态查询接口
 */

public class LoginToolsStatusDoPostReq extends BaseRequest<LoginToolsStatusParam> {

    public LoginToolsStatusDoPostReq() {
        _requestBody = new LoginToolsStatusParam();
    }
}
