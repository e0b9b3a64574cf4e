/*
 * Request parameter whose constructor creates both its CommonHeader and its
 * QryRevokeOrDeductionBody, so callers can set bodyData.idCode directly without creating the body
 * first.
 */
package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class QryRevokeOrDeductionParam extends BaseParam<QryRevokeOrDeductionBody> {

    public QryRevokeOrDeductionParam() {
        this.reqHeaderData = new CommonHeader();
        this.bodyData = new QryRevokeOrDeductionBody();
    }
}
