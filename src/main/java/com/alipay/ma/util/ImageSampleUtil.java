package com.alipay.ma.util;

import android.graphics.BitmapFactory;

/**
 * Picks the sample size that brings a picture's longer side to the given limit.
 */
public class ImageSampleUtil {

    public static int computeSampleSize(BitmapFactory.Options options, int maxSide) {
        int side = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        while (side / sampleSize > maxSide) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /** How a picture was sampled before decoding. */
    public static class SampleInfo {
        public int sampleSize;
        public int originalWidth;
        public int originalHeight;
        public int sampledWidth;
        public int sampledHeight;
        public String configName;
    }
}
