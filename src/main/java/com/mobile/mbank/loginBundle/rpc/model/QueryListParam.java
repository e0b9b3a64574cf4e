/*
 * Request parameter whose constructor creates a CommonHeader and an empty QueryListBody, so
 * callers only fill in userId.
 */
package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class QueryListParam extends BaseParam<QueryListBody> {

    public QueryListParam() {
        this.reqHeaderData = new CommonHeader();
        this.bodyData = new QueryListBody();
    }

}
