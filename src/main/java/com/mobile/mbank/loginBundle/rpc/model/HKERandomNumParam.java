package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class HKERandomNumParam extends BaseParam<Object> {
    public HKERandomNumParam() {
        this.reqHeaderData = new CommonHeader();
    }
}
