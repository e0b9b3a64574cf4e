package com.mobile.mbank.common.api.utils;

import com.mobile.mbank.common.api.BuildConfig;

public class PropertiesUtils {

    /**
     * A release build is the production environment.
     */
    public static boolean isProdEnvir() {
        return !BuildConfig.DEBUG;
    }
}
