package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class GetAllLegalPersonParam extends BaseParam<Object> {
    public GetAllLegalPersonParam() {
        this.reqHeaderData = new CommonHeader();
    }
}
