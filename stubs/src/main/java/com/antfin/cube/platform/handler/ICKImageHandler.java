/* Stand-in for the Ant Cube renderer (a renderer that can't be had): the types the engine is written against; nothing renders. */
package com.antfin.cube.platform.handler;

import android.graphics.Bitmap;

import java.util.Map;

public interface ICKImageHandler {

    interface LoadImageListener {
        void onBitmapLoaded(Bitmap bitmap);

        void onBitmapFailed(Exception e);
    }

    String loadImage(String url, int width, int height, Map<String, Object> params, LoadImageListener listener);

    void cancel(String requestId);
}
