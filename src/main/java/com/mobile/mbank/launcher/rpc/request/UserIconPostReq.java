/*
 * Request whose constructor installs a UserIconParam that already holds a header and an empty icon
 * body.
 */
package com.mobile.mbank.launcher.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.launcher.rpc.model.UserIconParam;

/**
 * Description：获取用户图标地址
 */
public class UserIconPostReq extends BaseRequest<UserIconParam> {

    public UserIconPostReq() {
        _requestBody = new UserIconParam();
    }

}
