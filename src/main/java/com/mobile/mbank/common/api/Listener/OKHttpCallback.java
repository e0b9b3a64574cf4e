/*
 * Two-outcome callback: success delivers the result text, failure carries no detail.
 */
package com.mobile.mbank.common.api.Listener;

public interface OKHttpCallback {
    void onSuccess(String resultData);

    void onFail();
}
