package com.tencent.ocr.sdk.clip;

/**
 * Outcome of the clip screen (ClipImageActivity): the clipped image as base64, an error, or a cancel.
 */
public interface ClipCallback {
    void onCancel();

    void onError(String message);

    void onSuccess(String base64Image);

    void showLoading();
}
