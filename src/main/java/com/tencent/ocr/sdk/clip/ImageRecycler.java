package com.tencent.ocr.sdk.clip;

import android.graphics.Bitmap;

/**
 * Frees a bitmap the clip view no longer shows, unless it is still the clip screen's source image.
 */
public class ImageRecycler {
    private final ClipImageActivity activity;

    public ImageRecycler(ClipImageActivity activity) {
        this.activity = activity;
    }

    public void recycle(Bitmap bitmap) {
        if (activity.sourceImage == null || activity.sourceImage.bitmap != bitmap) {
            bitmap.recycle();
        }
    }
}
