/*
 * Loads one image by URL through the framework's ImageLoaderService and shows it in a given
 * ImageView, passing the stored width and height to the service. Construct the loader with its
 * target, then call loadImage. The result arrives later through a listener callback, where only a
 * successful load or a failure leads to any action.
 */
package com.alipay.android.shareassist.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.ImageLoaderListener;
import com.alipay.mobile.framework.service.common.ImageLoaderService;

import app.scanner.StringTable;

/**
 * 图片加载
 */
public class ImageLoader {

    private final String mImageurl;
    private final ImageView mImageView;
    private final int mWidth;
    private final int mHeight;


    public ImageLoader(String url, ImageView imageView, int width, int height) {
        this.mImageurl = url;
        this.mImageView = imageView;
        this.mWidth = width;
        this.mHeight = height;
    }

    public void loadImage() {
        try {
            // The service is looked up on every load. Any exception raised while finding it or
            // starting the load is caught below, and the method then returns.
            ImageLoaderService loaderService = (ImageLoaderService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ImageLoaderService.class.getName());

            loaderService.startLoad(StringTable.b(42842), null, mImageurl,
                new ImageLoaderListener() {
                    @Override
                    public void onProgressUpdate(String url, double progress) {

                    }


                    @Override
                    public void onFailed(String url, int resultCode, String desc) {
                        // A failure is only logged, and the view keeps whatever it showed before.
                        LoggerFactory
                                .getTraceLogger()
                                .warn(StringTable.b(82291),
                                        StringTable.b(82292));
                    }


                    @Override
                    public void onCancelled(String url) {
                    }


                    @Override
                    public void onPreLoad(String url) {
                    }


                    @Override
                    public void onPostLoad(String url, final Bitmap bitmap) {
                        // A null bitmap or a missing view leaves the view untouched.
                        if (bitmap != null && mImageView != null) {
                            // Setting the bitmap is posted to the view, so it runs on the view's
                            // UI thread whichever thread delivered this callback.
                            mImageView.post(new Runnable() {
                                @Override
                                public void run() {

                                    mImageView.setImageBitmap(bitmap);
                                }
                            });
                        }
                    }

                }, mWidth, mHeight);
        } catch (Exception e) {
        }

    }
}
