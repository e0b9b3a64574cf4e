package com.alipay.alipaysecuritysdk.api.service;

import java.util.Map;

/** Event upload of the security SDK (ServiceManager.TYPE_SERVICE_MDAP; MdapServiceImpl). */
public interface MdapService {
    boolean uploadMdap(String category, String first, String second, String third, Map<String, String> extras,
                       String... params);

    <T> boolean uploadEvent(String first, String second, int value, Map<String, T> params);
}
