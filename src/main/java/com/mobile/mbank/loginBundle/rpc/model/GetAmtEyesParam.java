package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class GetAmtEyesParam extends BaseParam<Object> {
    public GetAmtEyesParam() {
        this.reqHeaderData = new CommonHeader();
    }
}
