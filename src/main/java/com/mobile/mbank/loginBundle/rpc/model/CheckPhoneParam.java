package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class CheckPhoneParam extends BaseParam<Object> {
    public CheckPhoneParam() {
        this.reqHeaderData = new CommonHeader();
    }
}
