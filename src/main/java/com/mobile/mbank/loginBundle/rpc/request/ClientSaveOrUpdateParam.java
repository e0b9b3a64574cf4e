/*
 * Builds the device-report parameter with a new CommonHeader and an empty ClientSaveOrUpdateBody,
 * leaving all of the body's String fields null until set.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class ClientSaveOrUpdateParam extends BaseParam<ClientSaveOrUpdateBody> {

    public ClientSaveOrUpdateParam() {
        reqHeaderData = new CommonHeader();
        bodyData = new ClientSaveOrUpdateBody();
    }
}
