/*
 * Request for the account-list query; the constructor installs a QueryUserAccountListParam, which
 * already builds header and body, so loginFlag can be set at once.
 */
package com.mobile.mbank.launcher.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.launcher.rpc.model.QueryUserAccountListParam;

/**
 * Description：查询用户信息
 */
public class QueryUserAccountListReq extends BaseRequest<QueryUserAccountListParam> {

    public QueryUserAccountListReq() {
        _requestBody = new QueryUserAccountListParam();
    }
}
