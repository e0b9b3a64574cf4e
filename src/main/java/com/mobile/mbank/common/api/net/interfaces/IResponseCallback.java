package com.mobile.mbank.common.api.net.interfaces;

/**
 * Result of a request, delivered on the main thread.
 */
public interface IResponseCallback<T> {
    void onResponse(T response);

    void onFailure(int code, String message);
}
