/*
 * Stand-in for the MYWeb web kernel's build constants: the kernel (a renderer and its native
 * libraries) cannot be had. No kernel version is present, so the names below match no extracted
 * kernel and the code's own fall-back to the system web view decides.
 */
package com.alipay.mywebview.sdk.setup;

public class SdkVersionConstants {

    public static final String PRODUCT_VERSION = "0";

    /** Seconds since 1970. */
    public static final long BUILD_TIME = 0L;

    public static final String VERSIONED_ALIPAY_WEBVIEW_SO_NAME = "mywebview_0";

    public static final String VERSIONED_JSI_SO_NAME = "myjsi_0";
}
