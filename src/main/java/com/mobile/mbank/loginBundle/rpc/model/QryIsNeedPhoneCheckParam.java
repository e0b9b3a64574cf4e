/*
 * Request parameter whose constructor creates a fresh CommonHeader and an empty
 * QryIsNeedPhoneCheckBody, so neither part is null once the object exists.
 */
package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class QryIsNeedPhoneCheckParam extends BaseParam<QryIsNeedPhoneCheckBody> {

    public QryIsNeedPhoneCheckParam() {
        this.reqHeaderData = new CommonHeader();
        this.bodyData = new QryIsNeedPhoneCheckBody();
    }
}
