/* The security SDK's secure-store read result, as its native store (SecStoreNativeBridge stand-in)
 * hands it back: the error code (0 when found) and the value. */
package com.alipay.alipaysecuritysdk.common.model;

public class SecStoreResult {
    public int errCode;
    public String value;
}
