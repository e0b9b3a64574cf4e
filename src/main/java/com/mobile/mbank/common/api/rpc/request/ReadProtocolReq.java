/*
 * Read-protocol request; its constructor installs the param that readProtocol then fills.
 */
package com.mobile.mbank.common.api.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;

public class ReadProtocolReq extends BaseRequest<ReadProtocolParam> {
    public ReadProtocolReq() {
        this._requestBody = new ReadProtocolParam();
    }
}
