/* Stand-in for the transport layer's HTTP-DNS cache: no HTTP-DNS here, so no cached address. */
package com.alipay.mobile.common.transport.httpdns;

public class MDCUtil {
    public static String getHttpDnsIp(String host) { return null; }
}
