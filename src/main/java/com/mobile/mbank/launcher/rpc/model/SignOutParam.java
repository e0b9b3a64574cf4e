/*
 * Sign-out request parameter; the constructor builds a new common header and an empty body, so
 * callers only set userId.
 */
package com.mobile.mbank.launcher.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

/**
 * Description：退出登录
 */
public class SignOutParam extends BaseParam<SignOutBody> {

    public SignOutParam() {
        reqHeaderData = new CommonHeader();
        bodyData = new SignOutBody();
    }

}
