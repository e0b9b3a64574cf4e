package com.alipay.mobile.mascanengine;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * Reads the scan engine's switches from the framework's config service.
 */
public class AlipayTools {
    public static String getConfig(String key) {
        ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        return configService == null ? null : configService.getConfig(key);
    }
}
