package com.mobile.mbank.common.api.net.interfaces;

import com.mobile.mbank.common.api.model.request.BaseRequest;

/**
 * Called before a call is sent. Returning true cancels the call.
 */
public interface IRequestIntercept {
    boolean requestIntercept(Object rpcProxy, BaseRequest request);
}
