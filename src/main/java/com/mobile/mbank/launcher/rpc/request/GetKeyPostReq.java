/*
 * Request whose constructor gives each new instance its own GetKeyParam as the request body.
 */
package com.mobile.mbank.launcher.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.launcher.rpc.model.GetKeyParam;

public class GetKeyPostReq extends BaseRequest<GetKeyParam>{

    public GetKeyPostReq(){
        _requestBody = new GetKeyParam();
    }

}
