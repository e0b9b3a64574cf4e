/* Stand-in for the app framework's image-loading callback. Used only by the share SDK. */
package com.alipay.mobile.framework.service.common;

import android.graphics.Bitmap;

public interface ImageLoaderListener {
    void onPreLoad(String url);

    void onProgressUpdate(String url, double percent);

    void onPostLoad(String url, Bitmap bitmap);

    void onCancelled(String url);

    void onFailed(String url, int code, String msg);
}
