/*
 * Outer request object whose constructor creates its QueryUserPhoneParam, which in turn builds its
 * own header and body.
 */
package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseRequest;

public class QueryUserPhoneDoPostReq extends BaseRequest<QueryUserPhoneParam> {
    public QueryUserPhoneDoPostReq() {
        this._requestBody = new QueryUserPhoneParam();
    }
}
