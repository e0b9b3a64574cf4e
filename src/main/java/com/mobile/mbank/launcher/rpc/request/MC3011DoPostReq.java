/*
 * Request for the message-center popup; the constructor gives each instance a new MC3011Param as
 * its body.
 */
package com.mobile.mbank.launcher.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.launcher.rpc.model.MC3011Param;

/**
 * Description：消息中心弹屏
 */
public class MC3011DoPostReq extends BaseRequest<MC3011Param> {

    public MC3011DoPostReq() {
        _requestBody = new MC3011Param();
    }

}
