/*
 * Request for the biometric status query; the constructor gives each instance its own new
 * BiometricStatusParam as the request body.
 */
package com.mobile.mbank.launcher.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.launcher.rpc.model.BiometricStatusParam;

/**
 * Description：生物状态
 */
public class BiometricStatusPostReq extends BaseRequest<BiometricStatusParam> {

    public BiometricStatusPostReq() {
        _requestBody = new BiometricStatusParam();
    }

}
