/*
 * Single-method callback that a flow invokes to continue to its next step.
 */
package com.mobile.mbank.common.api.Listener;

public interface CallBackListener {
    /**
     * 下一步回调
     */
    public void next();
}
