/*
 * Request for closing the biometric lock; the constructor gives each instance its own new
 * BiometricCloseParam as the request body.
 */
package com.mobile.mbank.launcher.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.launcher.rpc.model.BiometricCloseParam;

/**
 * Description：关闭指纹锁
 */
public class BiometricClosePostReq extends BaseRequest<BiometricCloseParam> {

    public BiometricClosePostReq() {
        _requestBody = new BiometricCloseParam();
    }

}
