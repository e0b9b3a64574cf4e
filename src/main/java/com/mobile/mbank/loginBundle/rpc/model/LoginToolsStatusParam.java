package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class LoginToolsStatusParam extends BaseParam<Object> {
    public LoginToolsStatusParam() {
        this.reqHeaderData = new CommonHeader();
    }
}
