/*
 * Request for opening the biometric lock; the constructor gives each instance its own new
 * BiometricOpenParam as the request body.
 */
package com.mobile.mbank.launcher.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.launcher.rpc.model.BiometricOpenParam;

/**
 * Description：开启指纹锁
 */
public class BiometricOpenPostReq extends BaseRequest<BiometricOpenParam> {

    public BiometricOpenPostReq() {
        _requestBody = new BiometricOpenParam();
    }

}
