/* Stand-in for the RPC layer's exception: a failed call with its error code. */
package com.alipay.mobile.common.rpc;

public class RpcException extends RuntimeException {
    /** The gateway could not be reached. */
    public static final int NETWORK_ERROR = 2;
    /** The gateway answered with an HTTP error status. */
    public static final int SERVER_ERROR = 3;
    /** The response could not be read as the method's return type. */
    public static final int RESPONSE_ERROR = 4;

    private final int mCode;

    public RpcException(int code, String message) {
        super(message);
        mCode = code;
    }

    public RpcException(int code, String message, Throwable cause) {
        super(message, cause);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
