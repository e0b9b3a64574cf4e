/*
 * Parameter for the revert-protocol request. The constructor creates a header and a default body,
 * which revertProtocol replaces with the caller's argument, even if that is null.
 */
package com.mobile.mbank.common.api.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;
import com.mobile.mbank.common.api.model.request.RevertProtocolBody;

public class RevertProtocolParam extends BaseParam<RevertProtocolBody> {
    public RevertProtocolParam() {
        this.reqHeaderData = new CommonHeader();
        this.bodyData = new RevertProtocolBody();
    }
}
