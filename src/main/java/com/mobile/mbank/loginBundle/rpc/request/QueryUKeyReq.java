/*
 * UKey information check wrapper whose constructor installs a new QueryUKeyParam as _requestBody,
 * so callers fill it in rather than create it.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.loginBundle.rpc.model.QueryUKeyParam;

/**
 * Description:
 * UKey信息校验
 */

public class QueryUKeyReq extends BaseRequest<QueryUKeyParam> {

    public QueryUKeyReq() {
        _requestBody = new QueryUKeyParam();
    }
}
