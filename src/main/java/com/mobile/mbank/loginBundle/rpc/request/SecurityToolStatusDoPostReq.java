/*
 * Security-tool status query wrapper whose constructor installs a new SecurityToolStatusParam as
 * _requestBody, so it is non-null from construction and callers fill it in.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.loginBundle.rpc.model.SecurityToolStatusParam;

/**
 * Description:
 * 安全工具状态查询接口
 */

public class SecurityToolStatusDoPostReq extends BaseRequest<SecurityToolStatusParam> {

    public SecurityToolStatusDoPostReq() {
        _requestBody = new SecurityToolStatusParam();
    }
}
