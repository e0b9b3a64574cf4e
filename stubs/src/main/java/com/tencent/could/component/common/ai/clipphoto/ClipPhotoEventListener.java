// Stands in for the album-photo events of Tencent's AI common library.
package com.tencent.could.component.common.ai.clipphoto;

import android.net.Uri;

public interface ClipPhotoEventListener {
    void getSelectPhotoUri(Uri uri);

    void doStartCompressImage();

    void sendBitmapWithBase64(String base64);

    void sendClipPhotoError(String message);
}
