/*
 * User-icon request parameter whose constructor creates a new common header and an empty body
 * ready for headImgPath.
 */
package com.mobile.mbank.launcher.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class UserIconParam extends BaseParam<UserIconBody> {

    public UserIconParam() {
        reqHeaderData = new CommonHeader();
        bodyData = new UserIconBody();
    }
}
