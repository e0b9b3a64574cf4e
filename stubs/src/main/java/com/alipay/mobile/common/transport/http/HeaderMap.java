/* Stand-in for the network SDK's HTTP header map. */
package com.alipay.mobile.common.transport.http;

import java.util.LinkedHashMap;

public class HeaderMap extends LinkedHashMap<String, String> {
}
