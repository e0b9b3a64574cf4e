// Stand-in for the network SDK's config reader: the framework's config service is not part of
// this app, so no key has a configured value.
package com.alipay.mobile.common.netsdkextdependapi.configservice;

public class NwConfigServiceUtil {
    public static String getConfig(String key) { return null; }
}
