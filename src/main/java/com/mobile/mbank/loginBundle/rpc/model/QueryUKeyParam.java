/*
 * Request parameter whose constructor creates a CommonHeader and an empty QueryUKeyBody, so both
 * parts are non-null once constructed.
 */
package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class QueryUKeyParam extends BaseParam<QueryUKeyBody> {
    public QueryUKeyParam() {
        this.reqHeaderData = new CommonHeader();
        this.bodyData = new QueryUKeyBody();
    }
}
