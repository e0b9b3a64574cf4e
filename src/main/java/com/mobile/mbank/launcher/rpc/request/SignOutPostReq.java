/*
 * Sign-out request; its SignOutParam comes with header and body already built, so only userId
 * needs setting.
 */
package com.mobile.mbank.launcher.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.launcher.rpc.model.SignOutParam;

/**
 * Description：退出登录
 */
public class SignOutPostReq extends BaseRequest<SignOutParam> {

    public SignOutPostReq() {
        _requestBody = new SignOutParam();
    }

}
