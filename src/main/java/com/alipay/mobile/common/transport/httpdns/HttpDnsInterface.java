package com.alipay.mobile.common.transport.httpdns;

import java.net.InetAddress;

/**
 * An app's own host resolver, named in the manifest meta-data; HttpDnsConfigHelper asks it first.
 */
public interface HttpDnsInterface {
    InetAddress[] getInetAddresses(String host);
}
