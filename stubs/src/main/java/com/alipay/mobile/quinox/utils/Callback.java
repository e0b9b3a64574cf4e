/* Stand-in for the framework host's one-method result callback. */
package com.alipay.mobile.quinox.utils;

public interface Callback<T> {
    void onCallback(T result);
}
