package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class QryCustInfoParam extends BaseParam<Object> {
    public QryCustInfoParam() {
        this.reqHeaderData = new CommonHeader();
    }
}
