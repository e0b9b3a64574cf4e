package com.tencent.ocr.sdk.clip;

import android.net.Uri;

/**
 * Hands the image to clip and the callback from the capture screen to ClipImageActivity (the
 * Intent carries neither): a picked image by its Uri (fromUri), a captured one as bytes.
 */
public final class ClipImageHolder {
    public boolean fromUri;
    public Uri imageUri;
    public byte[] imageData;
    public ClipCallback callback;

    public static final class Holder {
        public static final ClipImageHolder INSTANCE = new ClipImageHolder();
    }

    private ClipImageHolder() {
    }

    public void release() {
        fromUri = false;
        imageUri = null;
        imageData = null;
        callback = null;
    }
}
