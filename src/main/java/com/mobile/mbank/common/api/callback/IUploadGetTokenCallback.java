/*
 * Delivers an upload token, or reports that the network request failed.
 */
package com.mobile.mbank.common.api.callback;

public interface IUploadGetTokenCallback {
    void onGetToken(String token);

    void onNetError();
}
