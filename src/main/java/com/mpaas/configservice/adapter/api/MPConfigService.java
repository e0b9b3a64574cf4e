/*
 * Static facade over the ConfigService registered in the launcher's MicroApplicationContext. Each
 * method looks the service up again through getConfigService and passes its arguments straight on,
 * so callers need no instance and no setup call.
 */
package com.mpaas.configservice.adapter.api;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import app.scanner.StringTable;

/**
 * Description: 配置中心的接口
 */
public class MPConfigService {
    private static MPConfigService sInstance;
    private static final String TAG = null;

    static {
        StringTable.init(MPConfigService.class, 1323);
    }

    /**
     * Resolves the service by its interface's class name on every call; the cast assumes that
     * whatever is registered under that name implements ConfigService.
     */
    public static ConfigService getConfigService() {
        MicroApplicationContext context = LauncherApplicationAgent
                .getInstance().getMicroApplicationContext();
        return (ConfigService) context
                .findServiceByInterface(ConfigService.class.getName());
    }

    public static void loadConfig() {
        MPConfigService.getConfigService().loadConfig();
    }

    public static String getConfig(String key) {
        return MPConfigService.getConfigService().getConfig(key);
    }

    /**
     * sync_timeout is forwarded untouched; its unit and meaning come from ConfigService.
     */
    public static void loadConfigImmediately(long sync_timeout) {
        MPConfigService.getConfigService().loadConfigImmediately(sync_timeout);
    }

    public static void removeConfigChangeListener(
            ConfigService.ConfigChangeListener cfgChangeListener) {
        MPConfigService.getConfigService().removeConfigChangeListener(
                cfgChangeListener);
    }

    public static boolean addConfigChangeListener(
            ConfigService.ConfigChangeListener cfgChangeListener) {
        return MPConfigService.getConfigService().addConfigChangeListener(
                cfgChangeListener);
    }
}
