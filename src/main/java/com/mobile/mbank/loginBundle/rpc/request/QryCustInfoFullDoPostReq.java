/*
 * Full customer-profile lookup wrapper whose constructor installs a new QryCustInfoFullParam as
 * _requestBody, so callers fill it in rather than create it.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.loginBundle.rpc.model.QryCustInfoFullParam;

/**
 * Description:
 * 根据客户信息查询客户资料
 */

public class QryCustInfoFullDoPostReq extends BaseRequest<QryCustInfoFullParam> {

    public QryCustInfoFullDoPostReq() {
        _requestBody = new QryCustInfoFullParam();
    }
}
