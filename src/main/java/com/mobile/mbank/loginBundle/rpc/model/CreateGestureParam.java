package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class CreateGestureParam extends BaseParam<Object> {
    public CreateGestureParam() {
        this.reqHeaderData = new CommonHeader();
    }
}
