/* Stand-in for the logging SDK's privacy dialog hook, which the app would set to show its terms. */
package com.alipay.mobile.common.logging.api.utils;

import android.app.Activity;

public interface PrivacyListener {
    void showPrivacy(Activity activity, PrivacyResultCallback callback);
}
