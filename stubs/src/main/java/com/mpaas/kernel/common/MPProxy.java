/* Stand-in for the framework's proxy registry: implementations an app sets for SDK interfaces. */
package com.mpaas.kernel.common;

import java.util.HashMap;
import java.util.Map;

public class MPProxy {
    private static final Map<Class<?>, Object> PROXIES = new HashMap<>();

    public static synchronized <T> void set(Class<T> type, T impl) {
        PROXIES.put(type, impl);
    }

    /** The registered implementation, or null when none is set. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(Class<T> type, boolean allowNull) {
        return (T) PROXIES.get(type);
    }
}
