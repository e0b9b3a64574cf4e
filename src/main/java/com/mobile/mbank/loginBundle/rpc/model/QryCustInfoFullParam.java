package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class QryCustInfoFullParam extends BaseParam<Object> {
    public QryCustInfoFullParam() {
        this.reqHeaderData = new CommonHeader();
    }
}
