/*
 * Request parameter whose constructor creates a CommonHeader and an empty QueryFailTimeBody, so
 * both parts are non-null once constructed.
 */
package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class QueryFailTimeParam extends BaseParam<QueryFailTimeBody> {
    public QueryFailTimeParam() {
        this.reqHeaderData = new CommonHeader();
        this.bodyData = new QueryFailTimeBody();
    }
}
