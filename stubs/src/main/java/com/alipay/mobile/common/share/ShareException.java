/* Stand-in for the framework's share error: a message and a status code. */
package com.alipay.mobile.common.share;

public class ShareException extends RuntimeException {
    private int statusCode;

    public ShareException() {
    }

    public ShareException(String msg) {
        super(msg);
    }

    public ShareException(int statusCode) {
        this.statusCode = statusCode;
    }

    public ShareException(String msg, int statusCode) {
        super(msg);
        this.statusCode = statusCode;
    }

    public ShareException(Throwable cause) {
        super(cause);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
