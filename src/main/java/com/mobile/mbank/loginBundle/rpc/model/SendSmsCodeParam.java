/*
 * Request parameter whose constructor creates a CommonHeader and an empty SendSmsCodeBody, so
 * callers only fill in the five body fields.
 */
package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class SendSmsCodeParam extends BaseParam<SendSmsCodeBody> {

    public SendSmsCodeParam() {
        this.reqHeaderData = new CommonHeader();
        this.bodyData = new SendSmsCodeBody();
    }

}
