/*
 * Builds the at-login SMS-code parameter with a new CommonHeader, an empty
 * MobileCodeSendWhenLoginBody and a new CommonSecurityData, so header, body and security parts are
 * all non-null before use.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;
import com.mobile.mbank.common.api.model.request.CommonSecurityData;

public class MobileCodeSendWhenLoginParam extends BaseParam<MobileCodeSendWhenLoginBody> {

    public MobileCodeSendWhenLoginParam() {
        reqHeaderData = new CommonHeader();
        bodyData = new MobileCodeSendWhenLoginBody();
        securityData = new CommonSecurityData();
    }
}
