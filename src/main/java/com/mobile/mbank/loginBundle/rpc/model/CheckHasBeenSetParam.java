package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class CheckHasBeenSetParam extends BaseParam<Object> {
    public CheckHasBeenSetParam() {
        this.reqHeaderData = new CommonHeader();
    }
}
