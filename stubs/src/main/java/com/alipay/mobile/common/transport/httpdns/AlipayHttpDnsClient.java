/* Stand-in for the transport layer's HTTP-DNS client: resolves through the system resolver. */
package com.alipay.mobile.common.transport.httpdns;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class AlipayHttpDnsClient {
    private static final AlipayHttpDnsClient INSTANCE = new AlipayHttpDnsClient();

    public static AlipayHttpDnsClient getDnsClient() { return INSTANCE; }

    public InetAddress[] getAllByName(String host) throws UnknownHostException {
        return InetAddress.getAllByName(host);
    }
}
