/*
 * Request parameter whose constructor creates a CommonHeader and an empty QueryUserPhoneBody, so
 * callers only set the three identity fields.
 */
package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class QueryUserPhoneParam extends BaseParam<QueryUserPhoneBody> {

    public QueryUserPhoneParam() {
        this.reqHeaderData = new CommonHeader();
        this.bodyData = new QueryUserPhoneBody();
    }
}
