/* Stand-in for the transport layer's response: status code and body. Used only by sdks code. */
package com.alipay.mobile.common.transport;

public class Response {
    private final int code;
    private final byte[] body;

    public Response(int code, byte[] body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public byte[] getResData() {
        return body;
    }
}
