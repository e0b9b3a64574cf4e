/* Stand-in for the transport layer's request (a URL to fetch). Used only by sdks code (upgrade download). */
package com.alipay.mobile.common.transport;

public class Request {
    private final String url;

    public Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
