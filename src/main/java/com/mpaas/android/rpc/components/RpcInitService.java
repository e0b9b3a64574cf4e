package com.mpaas.android.rpc.components;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * The RPC component's start-up service: the framework creates it to hand the RPC settings to the
 * transport.
 */
public abstract class RpcInitService extends ExternalService {
}
