/*
 * Unlike the header-and-body-only params, this also sets securityData to a new CommonSecurityData,
 * so all three parts are non-null after construction, ready before a verification code is sent.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;
import com.mobile.mbank.common.api.model.request.CommonSecurityData;

public class MobileCodeSendParam extends BaseParam<MobileCodeSendBody> {

    public MobileCodeSendParam() {
        reqHeaderData = new CommonHeader();
        bodyData = new MobileCodeSendBody();
        securityData = new CommonSecurityData();
    }
}
