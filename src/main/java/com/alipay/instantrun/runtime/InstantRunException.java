package com.alipay.instantrun.runtime;

/** Error while loading or applying an instant-run patch. */
public class InstantRunException extends RuntimeException {
    public InstantRunException(String msg) {
        super(msg);
    }

    public InstantRunException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
