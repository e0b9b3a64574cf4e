/* Stand-in for the logging SDK's privacy hook that can also ask to forget an earlier agreement. */
package com.alipay.mobile.common.logging.api.utils;

import android.content.Context;

public interface PrivacyListener2 extends PrivacyListener {
    boolean shouldClear(Context context);
}
