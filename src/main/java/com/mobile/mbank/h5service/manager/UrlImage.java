package com.mobile.mbank.h5service.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alipay.mobile.nebula.util.H5Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程中从URL下载图片
 *
 */
public class UrlImage implements Runnable {
    private String url;
    private static UrlImage instance;

    public static UrlImage getInstance() {
        if (instance == null) {
            synchronized (UrlImage.class) {
                if(instance==null) {
                    instance = new UrlImage();
                }
            }
        }
        return instance;
    }

    public abstract static class ImgCall {
        public abstract void success(Bitmap img);
    }

    public void getImage(String url, ImgCall l) {
        // Each request gets its own task object, so the started thread reads only its own url and
        // callback.
        UrlImage task = new UrlImage();
        task.url = url;
        task.callback = l;
        new Thread(task).start();
    }

    private ImgCall callback;

    @Override
    public void run() {
        InputStream is = null;
        try {
            HttpURLConnection con = (HttpURLConnection) (new URL(url)).openConnection();
            // Both the connect phase and each read are limited to 10 seconds.
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            con.setDoInput(true);
            con.setUseCaches(true);
            con.connect();
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = con.getInputStream();
                final Bitmap img = BitmapFactory.decodeStream(is);
                is.close();
                // Posted to the main thread, only for HTTP 200; img is null when the data cannot
                // be decoded. Other codes and exceptions never call back.
                H5Utils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.success(img);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing again here covers the paths where an exception came before the close
                // above.
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
