/*
 * Parameter for the read-protocol request. The constructor creates a header and a default body,
 * which readProtocol overwrites with the caller's body.
 */
package com.mobile.mbank.common.api.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;
import com.mobile.mbank.common.api.model.request.ReadProtocolBody;

public class ReadProtocolParam extends BaseParam<ReadProtocolBody> {
    public ReadProtocolParam() {
        this.reqHeaderData = new CommonHeader();
        this.bodyData = new ReadProtocolBody();
    }
}
