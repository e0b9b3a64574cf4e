/*
 * Request wrapper whose constructor installs a new CheckHasBeenSetParam from the loginBundle model
 * package as its _requestBody.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.loginBundle.rpc.model.CheckHasBeenSetParam;

public class CheckHasBeenSetReq extends BaseRequest<CheckHasBeenSetParam> {

    public CheckHasBeenSetReq() {
        _requestBody = new CheckHasBeenSetParam();
    }

}
