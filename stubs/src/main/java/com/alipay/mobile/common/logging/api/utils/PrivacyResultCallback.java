/* Stand-in for the logging SDK's privacy answer callback. */
package com.alipay.mobile.common.logging.api.utils;

public interface PrivacyResultCallback {
    void onResult(boolean agree);
}
