/*
 * Phone trade-permission query wrapper; despite the class name, its _requestBody is a new
 * QueryPhoneListParam, not the QueryListParam used by QueryListReq.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.loginBundle.rpc.model.QueryPhoneListParam;

/**
 * Description:
 * 待办查询手机交易权限接口
 */

public class QueryListDoPostReq extends BaseRequest<QueryPhoneListParam> {

    public QueryListDoPostReq() {
        _requestBody = new QueryPhoneListParam();
    }
}
