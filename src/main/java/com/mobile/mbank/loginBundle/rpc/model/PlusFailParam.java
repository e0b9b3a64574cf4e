package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class PlusFailParam extends BaseParam<Object> {
    public PlusFailParam() {
        this.reqHeaderData = new CommonHeader();
    }
}
