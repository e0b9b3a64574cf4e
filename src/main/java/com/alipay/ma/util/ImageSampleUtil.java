package com.alipay.ma.util;

import android.graphics.BitmapFactory;

/**
 * Picks the power-of-two sample size that brings a picture's shorter side within the given limit
 * (4001x3000 with limit 1500 gives 2).
 */
public class ImageSampleUtil {

    public static int computeSampleSize(BitmapFactory.Options options, int maxSide) {
        int side = Math.min(options.outWidth, options.outHeight);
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
