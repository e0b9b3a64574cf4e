/* Stand-in for the security SDK's result codes: a code is returned as it is. */
package com.alipay.alipaysecuritysdk.common.exception;

public class ErrorCode {
    public static int build(int code) {
        return code;
    }
}
