/*
 * Request parameter for the account-list query; the constructor builds a common header and an
 * empty body, so callers can set loginFlag at once.
 */
package com.mobile.mbank.launcher.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class QueryUserAccountListParam extends BaseParam<QueryUserAccountListBody> {

    public QueryUserAccountListParam() {
        reqHeaderData = new CommonHeader();
        bodyData = new QueryUserAccountListBody();
    }
}
