/*
 * Request wrapper that checks whether a phone user's information is outdated; its constructor
 * installs a new QryIsNeedPhoneCheckParam as _requestBody before sending.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.loginBundle.rpc.model.QryIsNeedPhoneCheckParam;

/**
 * Description:
 * 校验手机用户是否未更新信息
 */

public class QryIsNeedPhoneCheckDoPostReq extends BaseRequest<QryIsNeedPhoneCheckParam> {

    public QryIsNeedPhoneCheckDoPostReq() {
        _requestBody = new QryIsNeedPhoneCheckParam();
    }
}
