/*
 * Joins three values into one delimited line and writes it to the info log through LogHelper2.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import com.alipay.alipaysecuritysdk.api.service.MdapService;
import com.alipay.alipaysecuritysdk.api.service.ServiceManager;

import app.scanner.StringTable;

public final class DetectionLogger {
    /**
     * Looked up once, when the class loads, by a service name taken from a table entry.
     */
    private static final MdapService mdapService = (MdapService) ServiceManager.getService(StringTable.get(6975),
            ServiceManager.TYPE_SERVICE_MDAP);
    public static interface Listener {
    }

    public static Listener listener;

    /**
     * Log fields.
     *
     * @param key1 the key 1
     * @param key2 the key 2
     * @param key3 the key 3
     */
    public static void logFields(String key1, String key2, String key3) {
        // Builds prefix + key1 + sep + key2 + sep + key3 + sep, with the separator after every
        // value including the last. A null value appears as the text null.
        String csvFormat = new StringBuilder(StringTable.get(6976)).append(key1).append(StringTable.get(6977))
                .append(key2).append(StringTable.get(6977)).append(key3).append(StringTable.get(6977))
                .toString();
        LogHelper2.info(StringTable.get(6978), csvFormat);
    }
}
