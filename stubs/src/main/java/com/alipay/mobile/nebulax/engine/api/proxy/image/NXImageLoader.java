/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.engine.api.proxy.image;

import android.graphics.Bitmap;

import java.util.Map;

/** The host's image loader and cache (a kernel service, NXProxy; not registered here). */
public interface NXImageLoader {

    String loadImage(String url, int width, int height, Map<String, Object> params, NXLoadImageListener listener);

    void cancel(String requestId);

    Bitmap getCacheBitmap(String key, int width, int height);

    void saveCacheBitmap(String key, Bitmap bitmap, int width, int height);
}
