/*
 * Revert-protocol request whose constructor installs a RevertProtocolParam before revertProtocol
 * sets its body.
 */
package com.mobile.mbank.common.api.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;

public class RevertProtocolReq extends BaseRequest<RevertProtocolParam> {
    public RevertProtocolReq() {
        this._requestBody = new RevertProtocolParam();
    }
}
