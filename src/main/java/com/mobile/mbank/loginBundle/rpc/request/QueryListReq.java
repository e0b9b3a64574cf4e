/*
 * Limit-information query wrapper whose constructor installs a new QueryListParam as _requestBody,
 * so callers fill it in rather than create it.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.loginBundle.rpc.model.QueryListParam;

/**
 * Description:
 * 查询额度信息
 */

public class QueryListReq extends BaseRequest<QueryListParam> {

    public QueryListReq() {
        _requestBody = new QueryListParam();
    }
}
