/*
 * Request wrapper for querying revoke or deduction transactions; its constructor installs a new
 * QryRevokeOrDeductionParam as _requestBody, so it is non-null from the start.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.loginBundle.rpc.model.QryRevokeOrDeductionParam;

/**
 * Description:
 * 撤销或扣划交易查询
 */

public class QryRevokeOrDeductionDoPostReq extends BaseRequest<QryRevokeOrDeductionParam> {

    public QryRevokeOrDeductionDoPostReq() {
        _requestBody = new QryRevokeOrDeductionParam();
    }
}
