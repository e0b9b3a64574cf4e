// Stands in for the album picker of Tencent's AI common library: opens the system picker and
// hands back the chosen photo's URI (compression is done by the caller's clip screen).
package com.tencent.could.component.common.ai.clipphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;

public class ClipPhotoHolder {
    private static final int REQUEST_ALBUM = 0x1c1;
    private ClipPhotoEventListener listener;
    private boolean returnOnlyUri;
    private int compressLevel;
    private Point compressImageSize;
    private int upperLimitKb;

    public void setClipPhotoEventListener(ClipPhotoEventListener listener) {
        this.listener = listener;
    }

    public void setReturnOnlyUri(boolean returnOnlyUri) {
        this.returnOnlyUri = returnOnlyUri;
    }

    public void setCompressLevel(int level) {
        this.compressLevel = level;
    }

    public void setCompressImageSize(Point size) {
        this.compressImageSize = size;
    }

    public void startSelectAlbum(Activity activity, boolean clip) {
        startSelectAlbum(activity, clip, 0);
    }

    public void startSelectAlbum(Activity activity, boolean clip, int upperLimitKb) {
        this.upperLimitKb = upperLimitKb;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_ALBUM || listener == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            listener.onClipPhotoException("no photo selected");
            return;
        }
        listener.onClipPhotoSuccess(activity, data.getData().toString());
    }

    public void release() {
        listener = null;
    }

    public interface ClipPhotoEventListener {
        void onClipPhotoSuccess(Activity activity, String photoUri);

        void onClipPhotoException(String message);
    }
}
