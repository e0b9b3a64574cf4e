/*
 * Callback that delivers one untyped Object, which receivers must cast themselves.
 */
package com.mobile.mbank.common.api.Listener;

public interface OnSingleCallBack {
    void onCallBack(Object callBackData);

}
