/*
 * Request parameter whose constructor creates a CommonHeader and an empty QueryPhoneListBody, so
 * callers only fill in protocolNo and userId.
 */
package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class QueryPhoneListParam extends BaseParam<QueryPhoneListBody> {

    public QueryPhoneListParam() {
        this.reqHeaderData = new CommonHeader();
        this.bodyData = new QueryPhoneListBody();
    }

}
