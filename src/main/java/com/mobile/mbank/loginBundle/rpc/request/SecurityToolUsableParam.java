/*
 * Builds the security-tool usability parameter with a new CommonHeader and an empty
 * SecurityToolUsableBody, so both are non-null before callers set businessType.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class SecurityToolUsableParam extends BaseParam<SecurityToolUsableBody> {

    public SecurityToolUsableParam() {
        reqHeaderData = new CommonHeader();
        bodyData = new SecurityToolUsableBody();
    }
}
