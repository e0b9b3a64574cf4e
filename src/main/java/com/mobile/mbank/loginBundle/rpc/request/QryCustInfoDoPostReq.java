/*
 * Customer-number lookup wrapper whose constructor installs a new QryCustInfoParam as
 * _requestBody, so callers fill it in rather than create it.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.loginBundle.rpc.model.QryCustInfoParam;

/**
 * Description:
 * 根据客户信息查询客户号
 */

public class QryCustInfoDoPostReq extends BaseRequest<QryCustInfoParam> {

    public QryCustInfoDoPostReq() {
        _requestBody = new QryCustInfoParam();
    }
}
