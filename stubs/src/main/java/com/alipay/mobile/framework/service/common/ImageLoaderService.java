/* Stand-in for the app framework's image loader: decodes a local file path (no image server here). Used only
 * by the share SDK. */
package com.alipay.mobile.framework.service.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alipay.mobile.framework.service.CommonService;

public class ImageLoaderService extends CommonService {
    public void startLoad(String owner, String business, String url, ImageLoaderListener listener, int width, int height) {
        listener.onPreLoad(url);
        Bitmap bitmap = url == null || url.contains("://") ? null : BitmapFactory.decodeFile(url);
        if (bitmap == null) {
            listener.onFailed(url, -1, "can't load " + url);
        } else {
            listener.onPostLoad(url, bitmap);
        }
    }
}
