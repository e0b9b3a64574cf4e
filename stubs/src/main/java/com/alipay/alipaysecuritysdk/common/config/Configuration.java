/* Stand-in for the security SDK's per-app configuration: gateway URL and request headers. */
package com.alipay.alipaysecuritysdk.common.config;

import java.util.Map;

public class Configuration extends GlobalConfig {
    public Map<String, String> headers;
}
