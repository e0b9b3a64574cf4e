/*
 * Request wrapper whose constructor installs a new ClientSaveOrUpdateParam as _requestBody for the
 * device-report upload.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;

public class ClientSaveOrUpdateData extends BaseRequest<ClientSaveOrUpdateParam> {

    public ClientSaveOrUpdateData() {
        _requestBody = new ClientSaveOrUpdateParam();
    }
}
