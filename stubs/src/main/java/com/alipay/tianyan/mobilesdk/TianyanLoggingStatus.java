/* Stand-in for the framework's monitoring switches: values come from the config service; no
 * background monitoring runs here. */
package com.alipay.tianyan.mobilesdk;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class TianyanLoggingStatus {
    public static boolean isMonitorBackground() {
        return false;
    }

    /** The config service's value for the key, or defaultValue when it has none. */
    public static String getConfigValueByKey(String key, String defaultValue) {
        try {
            ConfigService config = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(ConfigService.class.getName());
            String value = config == null ? null : config.getConfig(key);
            return value != null ? value : defaultValue;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
