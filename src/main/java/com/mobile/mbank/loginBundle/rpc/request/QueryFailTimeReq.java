/*
 * Request wrapper for checking login failure counts; its constructor installs a new
 * QueryFailTimeParam as _requestBody, so callers fill it in.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.loginBundle.rpc.model.QueryFailTimeParam;

/**
 * Description:
 * 登录失败次数校验
 */

public class QueryFailTimeReq extends BaseRequest<QueryFailTimeParam> {

    public QueryFailTimeReq() {
        _requestBody = new QueryFailTimeParam();
    }
}
