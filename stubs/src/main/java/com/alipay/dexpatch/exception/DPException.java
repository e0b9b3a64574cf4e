/* Stand-in for the dex-patch error. */
package com.alipay.dexpatch.exception;

public class DPException extends RuntimeException {
    public DPException(String msg) {
        super(msg);
    }

    public DPException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public DPException(Throwable cause) {
        super(cause);
    }
}
