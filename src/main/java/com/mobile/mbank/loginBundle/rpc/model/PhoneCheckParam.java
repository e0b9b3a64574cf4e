package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class PhoneCheckParam extends BaseParam<Object> {
    public PhoneCheckParam() {
        this.reqHeaderData = new CommonHeader();
    }
}
