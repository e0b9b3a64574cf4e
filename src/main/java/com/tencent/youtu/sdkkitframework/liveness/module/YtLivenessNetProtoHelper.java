package com.tencent.youtu.sdkkitframework.liveness.module;

import android.os.Build;

/**
 * Request parts of the liveness service. Here: the device description sent with each request.
 */
public final class YtLivenessNetProtoHelper {
    private YtLivenessNetProtoHelper() {
    }

    public static final class LiveStyleRequester {
        private LiveStyleRequester() {
        }

        /**
         * The device's build facts, read when made.
         */
        public static final class LiveStyleAndroidData {
            public final String build_brand = Build.BRAND;
            public final String build_hardware = Build.HARDWARE;
            public final String build_device = Build.DEVICE;
            public final String build_model = Build.MODEL;
            public final String build_display = Build.DISPLAY;
            public final String build_product = Build.PRODUCT;
            public final String android_apilevel = String.valueOf(Build.VERSION.SDK_INT);
            public final String android_version = Build.VERSION.RELEASE;
        }
    }
}
