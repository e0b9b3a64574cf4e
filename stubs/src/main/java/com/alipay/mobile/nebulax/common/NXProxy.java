/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.common;

import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulamyweb.util.H5ConfigUtil;
import com.alipay.mobile.nebulax.common.config.NXConfigService;
import com.alipay.mobile.nebulax.common.service.NXEnvironmentService;

import java.util.HashMap;
import java.util.Map;

/**
 * The kernel's service registry. Here it holds the environment (the container's context) and the
 * config (the container's switches); other services are not registered (null).
 */
public class NXProxy {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        SERVICES.put(NXEnvironmentService.class, (NXEnvironmentService) H5Utils::getContext);
        SERVICES.put(NXConfigService.class, (NXConfigService) H5ConfigUtil::getConfig);
    }

    public static <T> T get(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }
}
