/* Stand-in for the security SDK's config loader: there is no stored config to load here. */
package com.alipay.alipaysecuritysdk.common.config;

import android.content.Context;

public class ConfigManager {
    public static void initConfigData(Context context) {
    }
}
