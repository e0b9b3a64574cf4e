/*
 * Reports an upload's result: platform key and file URL, or a network failure.
 */
package com.mobile.mbank.common.api.callback;

public interface IUploadFileCallback {
    void onUploadSuccess(String platformKey, String fileUrl);

    void onNetError();
}
